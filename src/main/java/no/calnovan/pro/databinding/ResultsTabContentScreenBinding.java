/*
 * Declares the single fragment container of the results tab layout and the static ways to create
 * its binding. Every inflate and bind overload passes R.layout.results_tab_content_screen to
 * ViewDataBinding, which builds the concrete binding and hands the container in through the
 * protected constructor.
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

/**
 * Binding for results_tab_content_screen, which exposes only the fragment container hosting the
 * results graph.
 */
public abstract class ResultsTabContentScreenBinding extends ViewDataBinding {
  /**
   * In the concrete binding this is the layout's root view itself.
   */
  @NonNull
  public final FragmentContainerView tabHostFragment;

  /**
   * Stores the container found by the caller; _localFieldCount reserves observable slots in the
   * base class.
   */
  protected ResultsTabContentScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView tabHostFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabHostFragment = tabHostFragment;
  }

  /**
   * Delegates with the default component registered on DataBindingUtil, which is null if none was
   * set.
   */
  @NonNull
  public static ResultsTabContentScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ResultsTabContentScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the view.
    return ViewDataBinding.<ResultsTabContentScreenBinding>inflateInternal(inflater, R.layout.results_tab_content_screen, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, leaving the container detached.
   */
  @NonNull
  public static ResultsTabContentScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ResultsTabContentScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ResultsTabContentScreenBinding>inflateInternal(inflater, R.layout.results_tab_content_screen, null, false, component);
  }

  /**
   * For a view already inflated from results_tab_content_screen, using the default component.
   */
  public static ResultsTabContentScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ResultsTabContentScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a results_tab_content_screen layout for this cast to hold.
    return (ResultsTabContentScreenBinding)bind(component, view, R.layout.results_tab_content_screen);
  }
}
