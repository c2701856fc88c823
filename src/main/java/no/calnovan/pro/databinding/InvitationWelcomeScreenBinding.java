/*
 * Holds the views of the invitation_welcome_screen layout as final fields, together with a
 * TermsViewModel for the layout to read. The views are a logo, a title, two messages and a
 * continue button. The static inflate and bind methods produce the concrete subclass for that
 * layout. setViewModel, left to subclasses, is how the model is attached after creation.
 */
package no.calnovan.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import no.calnovan.pro.R;
import no.calnovan.pro.ui.terms.TermsViewModel;

public abstract class InvitationWelcomeScreenBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView message2;

  @NonNull
  public final TextView title;

  /**
   * Stays null until setViewModel runs, and getViewModel returns it unchanged.
   */
  @Bindable
  protected TermsViewModel mViewModel;

  /**
   * Subclasses pass views already found in the inflated hierarchy. _localFieldCount is forwarded
   * to ViewDataBinding as the number of observable fields the subclass tracks.
   */
  protected InvitationWelcomeScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton continueButton, ImageView logoImage, TextView message, TextView message2,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.continueButton = continueButton;
    this.logoImage = logoImage;
    this.message = message;
    this.message2 = message2;
    this.title = title;
  }

  /**
   * Implementations store the model and are expected to schedule a rebind so the views pick it up.
   */
  public abstract void setViewModel(@Nullable TermsViewModel viewModel);

  @Nullable
  public TermsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static InvitationWelcomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InvitationWelcomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object _bindingComponent) {
    // Resolves invitation_welcome_screen and honours the caller's choice of parent and attach.
    return ViewDataBinding.<InvitationWelcomeScreenBinding>inflateInternal(inflater, R.layout.invitation_welcome_screen, root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static InvitationWelcomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InvitationWelcomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // Uses a null parent and false attach, so the caller adds the returned root to a container
    // itself.
    return ViewDataBinding.<InvitationWelcomeScreenBinding>inflateInternal(inflater, R.layout.invitation_welcome_screen, null, false, _bindingComponent);
  }

  @NonNull
  public static InvitationWelcomeScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InvitationWelcomeScreenBinding bind(@NonNull View view,
      @Nullable Object _bindingComponent) {
    // The view must be the root of an invitation_welcome_screen layout. The cast narrows the
    // library's ViewDataBinding result.
    return (InvitationWelcomeScreenBinding)bind(_bindingComponent, view, R.layout.invitation_welcome_screen);
  }
}
