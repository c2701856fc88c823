/*
 * Gives typed access to the settings_screen layout: a title TextView, four MaterialCardView
 * entries and a logout MaterialButton. The layout defines no variables, so callers use only the
 * view fields. The factories delegate either to the default-component overloads or straight to
 * ViewDataBinding, keyed by R.layout.settings_screen. The protected constructor stores the view
 * references that the concrete subclass finds.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import no.calnovan.pro.R;

public abstract class SettingsScreenBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView healthInfoCard;

  @NonNull
  public final MaterialButton logoutButton;

  @NonNull
  public final MaterialCardView orderNewPartsCard;

  @NonNull
  public final MaterialCardView privacyCard;

  @NonNull
  public final MaterialCardView profileDetailsCard;

  @NonNull
  public final TextView title;

  protected SettingsScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView healthInfoCard, MaterialButton logoutButton,
      MaterialCardView orderNewPartsCard, MaterialCardView privacyCard,
      MaterialCardView profileDetailsCard, TextView title) {
    // The subclass passes zero observed fields, because nothing in this layout is watched.
    super(_bindingComponent, _root, _localFieldCount);
    this.healthInfoCard = healthInfoCard;
    this.logoutButton = logoutButton;
    this.orderNewPartsCard = orderNewPartsCard;
    this.privacyCard = privacyCard;
    this.profileDetailsCard = profileDetailsCard;
    this.title = title;
  }

  @NonNull
  public static SettingsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the library's default component; when the app has set none, the value is null and the
    // result matches the four-argument call with null.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // With attachToParent true the root joins parent at once; with false it only takes parent's
    // layout parameters, which is what fragments usually need.
    return ViewDataBinding.<SettingsScreenBinding>inflateInternal(inflater, R.layout.settings_screen, parent, attachToParent, bindingComponent);
  }

  @NonNull
  public static SettingsScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent and no attachment, so the root carries no container layout parameters.
    return ViewDataBinding.<SettingsScreenBinding>inflateInternal(inflater, R.layout.settings_screen, null, false, bindingComponent);
  }

  public static SettingsScreenBinding bind(@NonNull View view) {
    // For an already inflated tree of this layout, for example a view handed back by a fragment.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsScreenBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Returns the binding the library builds for this layout id, which is why the cast to this
    // type holds.
    return (SettingsScreenBinding)bind(bindingComponent, view, R.layout.settings_screen);
  }
}
