/*
 * Declares the three views of the results list layout and the static ways to create its binding.
 * Each inflate and bind overload passes R.layout.result_screen to ViewDataBinding, which builds
 * the concrete binding; that subclass supplies the views through the protected constructor and
 * implements setViewModel. The getter returns the model stored there.
 */
package no.calnovan.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import no.calnovan.pro.R;
import no.calnovan.pro.ui.main.results.list.ResultsViewModel;

/**
 * Binding for the result_screen layout: the pull-to-refresh list of procedures and its empty text.
 * The layout declares no variables.
 */
public abstract class ResultScreenBinding extends ViewDataBinding {
  /**
   * Constructor parameters come in the order these fields are declared, sorted by name.
   */
  @NonNull
  public final TextView noResultsFound;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView results;

  /**
   * Set through setViewModel; the layout binds no expression to it.
   */
  @Bindable
  protected ResultsViewModel mViewModel;

  /**
   * Only stores views found by the caller; _localFieldCount is passed on to reserve observable
   * slots in the base class.
   */
  protected ResultScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView noResultsFound, SwipeRefreshLayout refreshLayout, RecyclerView results) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noResultsFound = noResultsFound;
    this.refreshLayout = refreshLayout;
    this.results = results;
  }

  /**
   * Left abstract so the subclass decides whether setting a model triggers a rebind.
   */
  public abstract void setViewModel(@Nullable ResultsViewModel viewModel);

  /**
   * Null until setViewModel is called with a model.
   */
  @Nullable
  public ResultsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Delegates with the default component registered on DataBindingUtil, null if none was set.
   */
  @NonNull
  public static ResultScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ResultScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the view is left for the
    // caller to add.
    return ViewDataBinding.<ResultScreenBinding>inflateInternal(inflater, R.layout.result_screen, root, attachToRoot, component);
  }

  @NonNull
  public static ResultScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ResultScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ResultScreenBinding>inflateInternal(inflater, R.layout.result_screen, null, false, component);
  }

  /**
   * For a view tree already inflated from result_screen, using the default component.
   */
  public static ResultScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ResultScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a result_screen layout for this cast to hold.
    return (ResultScreenBinding)bind(component, view, R.layout.result_screen);
  }
}
