/*
 * Declares the binding for the tips_bottom_dialog layout, holding the title and body text views,
 * the close-button image, the LinearLayout for images and the NestedScrollView. The constructor
 * only stores these view references. The inflate overloads without a component pass
 * DataBindingUtil's default component to the overloads that call inflateInternal with this layout
 * id. bind attaches to a view already inflated from this layout.
 */
package no.calnovan.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import no.calnovan.pro.R;

public abstract class TipsBottomDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView body;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LinearLayout imagesLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView title;

  /**
   * Subclasses pass in the views they located in the inflated hierarchy; the fields are final, so
   * each is set exactly once here.
   */
  protected TipsBottomDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView body, ImageView closeButton, LinearLayout imagesLayout,
      NestedScrollView nestedScrollView, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.body = body;
    this.closeButton = closeButton;
    this.imagesLayout = imagesLayout;
    this.nestedScrollView = nestedScrollView;
    this.title = title;
  }

  @NonNull
  public static TipsBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the new view is added to root or root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TipsBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TipsBottomDialogBinding>inflateInternal(inflater, R.layout.tips_bottom_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static TipsBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TipsBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the dialog's view is inflated detached, and attaching it is left to the
    // caller.
    return ViewDataBinding.<TipsBottomDialogBinding>inflateInternal(inflater, R.layout.tips_bottom_dialog, null, false, component);
  }

  public static TipsBottomDialogBinding bind(@NonNull View view) {
    // Uses the default component, so callers need not supply one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TipsBottomDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (TipsBottomDialogBinding)bind(component, view, R.layout.tips_bottom_dialog);
  }
}
