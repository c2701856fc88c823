/*
 * Holds typed references to the title, body, close button and scroll container of the
 * help_bottom_dialog layout, and creates the binding by inflating that layout or by binding a view
 * already inflated from it. Overloads without a component argument fetch DataBindingUtil's default
 * component and forward to deprecated overloads of matching shape, which call into ViewDataBinding
 * with R.layout.help_bottom_dialog.
 */
package no.calnovan.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import no.calnovan.pro.R;

public abstract class HelpBottomDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView body;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView title;

  /**
   * The four views arrive already resolved by the concrete subclass and are stored in final
   * fields, so they cannot be swapped after construction.
   */
  protected HelpBottomDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView body, ImageView closeButton, NestedScrollView nestedScrollView, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.body = body;
    this.closeButton = closeButton;
    this.nestedScrollView = nestedScrollView;
    this.title = title;
  }

  @NonNull
  public static HelpBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HelpBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HelpBottomDialogBinding>inflateInternal(inflater, R.layout.help_bottom_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static HelpBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload, which inflates with a null parent and attachToRoot
    // false, leaving the view detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HelpBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HelpBottomDialogBinding>inflateInternal(inflater, R.layout.help_bottom_dialog, null, false, component);
  }

  public static HelpBottomDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HelpBottomDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (HelpBottomDialogBinding)bind(component, view, R.layout.help_bottom_dialog);
  }
}
