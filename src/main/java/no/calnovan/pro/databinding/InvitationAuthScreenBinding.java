/*
 * Exposes the views of the invitation_auth_screen layout as final fields and holds the
 * InvitationAuthViewModel that the layout reads. Callers get an instance through the static
 * inflate or bind methods, which resolve the layout id and return the concrete subclass. The view
 * model is attached afterwards with setViewModel, which subclasses implement so that a change
 * schedules a rebind of the views.
 */
package no.calnovan.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import no.calnovan.pro.R;
import no.calnovan.pro.ui.invitation.InvitationAuthViewModel;

public abstract class InvitationAuthScreenBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextView message;

  @NonNull
  public final EditText ssn;

  @NonNull
  public final TextView title;

  /**
   * Stays null until setViewModel is called, and getViewModel returns it unchanged.
   */
  @Bindable
  protected InvitationAuthViewModel mViewModel;

  /**
   * The view arguments arrive already found in the inflated hierarchy. _localFieldCount is the
   * number of observable fields the subclass tracks and goes straight to ViewDataBinding.
   */
  protected InvitationAuthScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton backButton, MaterialButton continueButton, TextView message, EditText ssn,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.continueButton = continueButton;
    this.message = message;
    this.ssn = ssn;
    this.title = title;
  }

  /**
   * Implementations store the model and mark the bindings dirty, so the next rebind pushes its
   * values into the views.
   */
  public abstract void setViewModel(@Nullable InvitationAuthViewModel viewModel);

  @Nullable
  public InvitationAuthViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static InvitationAuthScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the app-wide default binding component, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InvitationAuthScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object _bindingComponent) {
    return ViewDataBinding.<InvitationAuthScreenBinding>inflateInternal(inflater, R.layout.invitation_auth_screen, root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static InvitationAuthScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add the returned root to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InvitationAuthScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    return ViewDataBinding.<InvitationAuthScreenBinding>inflateInternal(inflater, R.layout.invitation_auth_screen, null, false, _bindingComponent);
  }

  @NonNull
  public static InvitationAuthScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InvitationAuthScreenBinding bind(@NonNull View view,
      @Nullable Object _bindingComponent) {
    // The view must be the root of an invitation_auth_screen layout. The cast narrows the
    // ViewDataBinding that the library call returns.
    return (InvitationAuthScreenBinding)bind(_bindingComponent, view, R.layout.invitation_auth_screen);
  }
}
