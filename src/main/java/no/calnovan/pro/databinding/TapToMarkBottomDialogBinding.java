/*
 * Gives typed access to the four views with ids in the tap_to_mark_bottom_dialog layout: a close
 * icon, a title, a text input and an add-time button. Each inflate and bind overload ends in a
 * ViewDataBinding call with R.layout.tap_to_mark_bottom_dialog. That call builds the concrete
 * subclass, which passes the views in through the protected constructor. There is no view model
 * slot, so callers read and set the views directly.
 */
package no.calnovan.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import no.calnovan.pro.R;

public abstract class TapToMarkBottomDialogBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton addTimeButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextInputEditText noteField;

  @NonNull
  public final TextView title;

  /**
   * The parameters arrive in the order the subclass casts them from its index array, and each is
   * stored once and never changes.
   */
  protected TapToMarkBottomDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton addTimeButton, ImageView closeButton, TextInputEditText noteField,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addTimeButton = addTimeButton;
    this.closeButton = closeButton;
    this.noteField = noteField;
    this.title = title;
  }

  @NonNull
  public static TapToMarkBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static TapToMarkBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding for the newly inflated dialog layout, typed by the generic argument.
    return ViewDataBinding.<TapToMarkBottomDialogBinding>inflateInternal(inflater, R.layout.tap_to_mark_bottom_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static TapToMarkBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static TapToMarkBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TapToMarkBottomDialogBinding>inflateInternal(inflater, R.layout.tap_to_mark_bottom_dialog, null, false, component);
  }

  /**
   * Wraps an already inflated root view of this layout, using the default component.
   */
  public static TapToMarkBottomDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static TapToMarkBottomDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the binding found for this layout id is a
    // TapToMarkBottomDialogBinding.
    return (TapToMarkBottomDialogBinding)bind(component, view, R.layout.tap_to_mark_bottom_dialog);
  }
}
