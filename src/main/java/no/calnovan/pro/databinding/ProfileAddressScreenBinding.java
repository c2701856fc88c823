/*
 * Declares the binding for the profile address screen. It exposes three edit fields, a title and
 * two buttons as final fields, and holds a bindable view model in mViewModel. The concrete
 * subclass writes that field in its setViewModel and schedules a rebind. getViewModel only returns
 * what was last stored. The inflate and bind overloads mirror each other: each resolves to the
 * profile_address_screen layout with either the default component or one the caller gives. Views
 * come in through the constructor in parameter order, and that order matters because addressField,
 * cityField and zipCodeField share the EditText type.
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
import no.calnovan.pro.ui.profile.ProfileAddressViewModel;

public abstract class ProfileAddressScreenBinding extends ViewDataBinding {
  @NonNull
  public final EditText addressField;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final EditText cityField;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final EditText zipCodeField;

  @Bindable
  protected ProfileAddressViewModel mViewModel;

  protected ProfileAddressScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText addressField, MaterialButton backButton, EditText cityField,
      MaterialButton continueButton, TextView title, EditText zipCodeField) {
    // _localFieldCount sets how many observable slots the parent reserves for the subclass to
    // register through.
    super(_bindingComponent, _root, _localFieldCount);
    this.addressField = addressField;
    this.backButton = backButton;
    this.cityField = cityField;
    this.continueButton = continueButton;
    this.title = title;
    this.zipCodeField = zipCodeField;
  }

  /**
   * The implementation must store the model and request a rebind, or the views keep showing the
   * old model's values.
   */
  public abstract void setViewModel(@Nullable ProfileAddressViewModel viewModel);

  @Nullable
  public ProfileAddressViewModel getViewModel() {
    // Returns null until setViewModel has been called, and it returns null again after it is given
    // null.
    return mViewModel;
  }

  @NonNull
  public static ProfileAddressScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component to the deprecated overload, which does the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProfileAddressScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Whether the inflated view is attached to root depends only on attachToRoot. root can be
    // null.
    return ViewDataBinding.<ProfileAddressScreenBinding>inflateInternal(inflater, R.layout.profile_address_screen, root, attachToRoot, component);
  }

  @NonNull
  public static ProfileAddressScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProfileAddressScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root view is not attached anywhere.
    return ViewDataBinding.<ProfileAddressScreenBinding>inflateInternal(inflater, R.layout.profile_address_screen, null, false, component);
  }

  public static ProfileAddressScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProfileAddressScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view. The layout id chooses the implementation, which is why the
    // cast holds.
    return (ProfileAddressScreenBinding)bind(component, view, R.layout.profile_address_screen);
  }
}
