/*
 * Provides typed handles to the main_screen layout: a ViewPager2, a NonTouchableTabLayout with
 * three TabItems, a BottomNavigationView and a view named disableBottomMenuView. There is no
 * bindable variable, so all behaviour comes from the code that inflates the binding and wires
 * these views together. The static inflate and bind methods resolve the layout and return the
 * concrete subclass.
 */
package no.calnovan.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabItem;

import no.calnovan.pro.R;
import no.calnovan.pro.ui.custom.NonTouchableTabLayout;

public abstract class MainScreenBinding extends ViewDataBinding {
  @NonNull
  public final View disableBottomMenuView;

  @NonNull
  public final BottomNavigationView homeNavigationBar;

  @NonNull
  public final TabItem one;

  @NonNull
  public final NonTouchableTabLayout tabIndicator;

  @NonNull
  public final TabItem three;

  @NonNull
  public final TabItem two;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The subclass supplies each view from the inflated hierarchy. _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected MainScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View disableBottomMenuView, BottomNavigationView homeNavigationBar, TabItem one,
      NonTouchableTabLayout tabIndicator, TabItem three, TabItem two, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.disableBottomMenuView = disableBottomMenuView;
    this.homeNavigationBar = homeNavigationBar;
    this.one = one;
    this.tabIndicator = tabIndicator;
    this.three = three;
    this.two = two;
    this.viewPager = viewPager;
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component, which is null unless one was set app-wide.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    // Resolves main_screen and honours the caller's parent and attach choice.
    return ViewDataBinding.<MainScreenBinding>inflateInternal(inflater, R.layout.main_screen, root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // Inflates with no parent, leaving attachment to the caller.
    return ViewDataBinding.<MainScreenBinding>inflateInternal(inflater, R.layout.main_screen, null, false, _bindingComponent);
  }

  @NonNull
  public static MainScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainScreenBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
    // The view must be the root of a main_screen layout. The cast narrows the library's
    // ViewDataBinding result.
    return (MainScreenBinding)bind(_bindingComponent, view, R.layout.main_screen);
  }
}
