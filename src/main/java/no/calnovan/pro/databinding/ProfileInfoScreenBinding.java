/*
 * Declares the binding type for the profile_info_screen layout: it holds the views found by id and
 * a bindable ProfileInfoViewModel. Its static inflate and bind factories go through
 * ViewDataBinding and return the library's binding for that layout, cast to this type.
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
import no.calnovan.pro.ui.profile.ProfileInfoViewModel;

public abstract class ProfileInfoScreenBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final EditText birthdayField;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextView emailError;

  @NonNull
  public final EditText emailField;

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

  /**
   * Read through getViewModel. Subclasses assign it in setViewModel, and it stays null until then.
   */
  @Bindable
  protected ProfileInfoViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass will register. The view
   * arguments are stored as they are given.
   */
  protected ProfileInfoScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton backButton, EditText birthdayField, MaterialButton continueButton,
      TextView emailError, EditText emailField, Guideline endGuideline,
      EditText firstNameField, EditText lastNameField, Guideline startGuideline,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.birthdayField = birthdayField;
    this.continueButton = continueButton;
    this.emailError = emailError;
    this.emailField = emailField;
    this.endGuideline = endGuideline;
    this.firstNameField = firstNameField;
    this.lastNameField = lastNameField;
    this.startGuideline = startGuideline;
    this.title = title;
  }

  /**
   * The subclass stores the model and schedules a rebind. null is accepted.
   */
  public abstract void setViewModel(@Nullable ProfileInfoViewModel viewModel);

  @Nullable
  public ProfileInfoViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * attachToRoot follows the LayoutInflater meaning: when true, the inflated layout is added to
   * root.
   */
  @NonNull
  public static ProfileInfoScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProfileInfoScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ProfileInfoScreenBinding>inflateInternal(inflater, R.layout.profile_info_screen, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching.
   */
  @NonNull
  public static ProfileInfoScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProfileInfoScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ProfileInfoScreenBinding>inflateInternal(inflater, R.layout.profile_info_screen, null, false, component);
  }

  /**
   * Binds to an already inflated view of this layout. The cast fails if the view belongs to
   * another layout.
   */
  @NonNull
  public static ProfileInfoScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProfileInfoScreenBinding bind(@NonNull View view, @Nullable Object component) {
    return (ProfileInfoScreenBinding)bind(component, view, R.layout.profile_info_screen);
  }
}
