/*
 * Gives typed access to the share_code_dialog layout and holds a ShareCodeViewModel. The six views
 * include the code TextView and the progress ProgressBar, which the concrete subclass drives from
 * the model's loading state and share code. Every inflate and bind factory ends in ViewDataBinding
 * with R.layout.share_code_dialog. setViewModel is abstract, so assigning a model, and any rebind
 * that follows, is left to the subclass.
 */
package no.calnovan.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import no.calnovan.pro.R;
import no.calnovan.pro.ui.main.results.details.ShareCodeViewModel;

public abstract class ShareCodeDialogBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final TextView code;

  @NonNull
  public final TextView copyCodeButton;

  @NonNull
  public final FrameLayout copyCodeLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView status;

  /**
   * Written by the subclass in setViewModel and read there during executeBindings; null until set,
   * in which case the bound views show the empty state.
   */
  @Bindable
  protected ShareCodeViewModel mViewModel;

  protected ShareCodeDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton closeButton, TextView code, TextView copyCodeButton, FrameLayout copyCodeLayout,
      ProgressBar progress, TextView status) {
    // The subclass passes 2 here, one listener slot each for the model's loading and share-code
    // LiveData.
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.code = code;
    this.copyCodeButton = copyCodeButton;
    this.copyCodeLayout = copyCodeLayout;
    this.progress = progress;
    this.status = status;
  }

  public abstract void setViewModel(@Nullable ShareCodeViewModel viewModel);

  @Nullable
  public ShareCodeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ShareCodeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component, which is null unless the app has installed one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareCodeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // attachToParent true adds the root to parent; false only uses parent for layout parameters.
    return ViewDataBinding.<ShareCodeDialogBinding>inflateInternal(inflater, R.layout.share_code_dialog, parent, attachToParent, bindingComponent);
  }

  @NonNull
  public static ShareCodeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShareCodeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates detached with no parent; the caller attaches the root, for example as a dialog's
    // content view.
    return ViewDataBinding.<ShareCodeDialogBinding>inflateInternal(inflater, R.layout.share_code_dialog, null, false, bindingComponent);
  }

  public static ShareCodeDialogBinding bind(@NonNull View view) {
    // Binds an already inflated tree of this layout instead of creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShareCodeDialogBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast holds because the library picks the binding class from the layout id.
    return (ShareCodeDialogBinding)bind(bindingComponent, view, R.layout.share_code_dialog);
  }
}
