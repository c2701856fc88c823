/*
 * Declares the binding for the test_tab_content_screen layout, exposing its single
 * FragmentContainerView as tabHostFragment. Each inflate overload without a component passes
 * DataBindingUtil's default component to the matching overload that takes one, and that overload
 * calls inflateInternal with this layout id. bind wraps a view that is already inflated, in the
 * same way.
 */
package no.calnovan.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import no.calnovan.pro.R;

public abstract class TestTabContentScreenBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView tabHostFragment;

  /**
   * _localFieldCount is the number of observable fields the subclass watches.
   */
  protected TestTabContentScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView tabHostFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabHostFragment = tabHostFragment;
  }

  @NonNull
  public static TestTabContentScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TestTabContentScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<TestTabContentScreenBinding>inflateInternal(inflater, R.layout.test_tab_content_screen, root, attachToRoot, component);
  }

  @NonNull
  public static TestTabContentScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TestTabContentScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated detached and without parent layout parameters.
    return ViewDataBinding.<TestTabContentScreenBinding>inflateInternal(inflater, R.layout.test_tab_content_screen, null, false, component);
  }

  public static TestTabContentScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TestTabContentScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to an already inflated view of this layout instead of creating one.
    return (TestTabContentScreenBinding)bind(component, view, R.layout.test_tab_content_screen);
  }
}
