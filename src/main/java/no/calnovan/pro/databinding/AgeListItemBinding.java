/*
 * Gives typed access to the single TextView of the age_list_item layout, and creates the binding
 * either by inflating that layout or by attaching to a view already inflated from it. Each public
 * overload without a component argument fetches DataBindingUtil's default component and forwards
 * to the deprecated overload of the same shape, which does the work through ViewDataBinding.
 */
package no.calnovan.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import no.calnovan.pro.R;

public abstract class AgeListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView age;

  /**
   * Called by the concrete subclass, which locates the views and passes them in; _localFieldCount
   * is the number of observable fields that subclass tracks.
   */
  protected AgeListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView age) {
    super(_bindingComponent, _root, _localFieldCount);
    this.age = age;
  }

  @NonNull
  public static AgeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AgeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AgeListItemBinding>inflateInternal(inflater, R.layout.age_list_item,
        root, attachToRoot, component);
  }

  @NonNull
  public static AgeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AgeListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the inflated view is returned without being attached to
    // any parent.
    return ViewDataBinding.<AgeListItemBinding>inflateInternal(inflater, R.layout.age_list_item, null, false, component);
  }

  public static AgeListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AgeListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (AgeListItemBinding)bind(component, view, R.layout.age_list_item);
  }
}
