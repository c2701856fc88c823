/*
 * Declares the binding for the profile edit screen. It exposes its views as final public fields:
 * seven EditText inputs, a country TextView, an email error TextView, a title, three
 * MaterialButtons and two guidelines. It also holds a bindable edit view model in mViewModel. A
 * concrete subclass gives the constructor every view in parameter order and implements
 * setViewModel. getViewModel only returns the stored value, which is null until something sets it.
 * The static inflate overloads all end in inflateInternal with the profile_edit_screen layout, and
 * the bind overloads resolve through the parent's bind with that same id. Each path uses either
 * the default component or one the caller supplies.
 */
package no.calnovan.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import no.calnovan.pro.R;
import no.calnovan.pro.ui.main.profile.update.ProfileEditViewModel;

public abstract class ProfileEditScreenBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final EditText addressField;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final EditText birthdayField;

  @NonNull
  public final EditText cityField;

  /**
   * countryField is typed as TextView, not EditText. Callers get only TextView methods on it
   * without a cast.
   */
  @NonNull
  public final TextView countryField;

  @NonNull
  public final MaterialButton deleteUserButton;

  /**
   * emailError is its own TextView field, separate from emailField.
   */
  @NonNull
  public final TextView emailError;

  @NonNull
  public final EditText emailField;

  /**
   * The Guideline fields give layout code access to the two vertical guides. They hold no text or
   * state.
   */
  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final EditText firstNameField;

  @NonNull
  public final EditText lastNameField;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final TextView title;

  @NonNull
  public final EditText zipCodeField;

  @Bindable
  protected ProfileEditViewModel mViewModel;

  /**
   * The parameters are in alphabetical order of name. Several share the EditText or MaterialButton
   * type, so passing views out of order would still compile but would put the wrong view in a
   * field.
   */
  protected ProfileEditScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton actionButton, EditText addressField, MaterialButton backButton,
      EditText birthdayField, EditText cityField, TextView countryField,
      MaterialButton deleteUserButton, TextView emailError, EditText emailField,
      Guideline endGuideline, EditText firstNameField, EditText lastNameField,
      Guideline startGuideline, TextView title, EditText zipCodeField) {
    // _localFieldCount is passed up so the parent reserves that many observable slots for the
    // subclass.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.addressField = addressField;
    this.backButton = backButton;
    this.birthdayField = birthdayField;
    this.cityField = cityField;
    this.countryField = countryField;
    this.deleteUserButton = deleteUserButton;
    this.emailError = emailError;
    this.emailField = emailField;
    this.endGuideline = endGuideline;
    this.firstNameField = firstNameField;
    this.lastNameField = lastNameField;
    this.startGuideline = startGuideline;
    this.title = title;
    this.zipCodeField = zipCodeField;
  }

  /**
   * The implementation must store the model and schedule a rebind, or the bound fields keep the
   * old values.
   */
  public abstract void setViewModel(@Nullable ProfileEditViewModel viewModel);

  @Nullable
  public ProfileEditViewModel getViewModel() {
    // Returns null before setViewModel is called, and again after it is given null.
    return mViewModel;
  }

  @NonNull
  public static ProfileEditScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component to the deprecated overload, which does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProfileEditScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attachment to root follows attachToRoot. root can be null, and then nothing is attached.
    return ViewDataBinding.<ProfileEditScreenBinding>inflateInternal(inflater, R.layout.profile_edit_screen, root, attachToRoot, component);
  }

  @NonNull
  public static ProfileEditScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProfileEditScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller decides where the view goes.
    return ViewDataBinding.<ProfileEditScreenBinding>inflateInternal(inflater, R.layout.profile_edit_screen, null, false, component);
  }

  public static ProfileEditScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProfileEditScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id chooses the binding implementation for the view, and that is what makes this
    // cast hold.
    return (ProfileEditScreenBinding)bind(component, view, R.layout.profile_edit_screen);
  }
}
