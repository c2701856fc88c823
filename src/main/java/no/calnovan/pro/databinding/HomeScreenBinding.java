/*
 * Declares the binding for the home_screen layout: six typed view fields plus a bindable
 * HomeViewModel variable whose setter is left to the concrete subclass. Creation works as in the
 * other bindings, with component-less overloads fetching DataBindingUtil's default component and
 * delegating to deprecated overloads that inflate home_screen or bind an existing view of it.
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
import no.calnovan.pro.ui.main.test.HomeViewModel;

public abstract class HomeScreenBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton buySensorButton;

  @NonNull
  public final MaterialButton connectSensorButton;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView sensorImage;

  @NonNull
  public final TextView title;

  @Bindable
  protected HomeViewModel mViewModel;

  protected HomeScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton buySensorButton, MaterialButton connectSensorButton, ImageView menuButton,
      TextView message, ImageView sensorImage, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buySensorButton = buySensorButton;
    this.connectSensorButton = connectSensorButton;
    this.menuButton = menuButton;
    this.message = message;
    this.sensorImage = sensorImage;
    this.title = title;
  }

  /**
   * Implemented by the concrete binding, which stores the model, marks it dirty and schedules a
   * rebind; null is accepted and clears the model.
   */
  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @Nullable
  public HomeViewModel getViewModel() {
    // Returns whatever was last passed to setViewModel, or null before the first call.
    return mViewModel;
  }

  @NonNull
  public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null; when attachToRoot is true the inflated hierarchy is added to root.
    return ViewDataBinding.<HomeScreenBinding>inflateInternal(inflater, R.layout.home_screen, root, attachToRoot, component);
  }

  @NonNull
  public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HomeScreenBinding>inflateInternal(inflater, R.layout.home_screen, null, false, component);
  }

  public static HomeScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeScreenBinding bind(@NonNull View view, @Nullable Object component) {
    return (HomeScreenBinding)bind(component, view, R.layout.home_screen);
  }
}
