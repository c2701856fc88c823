/*
 * Gives typed access to the views of the search_sensor_screen layout and holds a
 * SearchSensorViewModel for it. Every inflate and bind factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.search_sensor_screen, and the data binding
 * library decides which concrete subclass to build. The protected constructor only stores the
 * eight view references that the subclass resolves. The subclass implements setViewModel, and
 * getViewModel reads back whatever it stored.
 */
package no.calnovan.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import no.calnovan.pro.R;
import no.calnovan.pro.ui.main.test.setup.SearchSensorViewModel;

public abstract class SearchSensorScreenBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextView message;

  @NonNull
  public final MaterialButton notNowButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LottieAnimationView statusImage;

  @NonNull
  public final TextView title;

  /**
   * Protected so the implementing subclass can assign it in setViewModel; it stays null until a
   * model is set, so getViewModel can return null.
   */
  @Bindable
  protected SearchSensorViewModel mViewModel;

  protected SearchSensorScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, ImageView closeButton, MaterialButton continueButton, TextView message,
      MaterialButton notNowButton, ProgressBar progress, LottieAnimationView statusImage,
      TextView title) {
    // The third argument is the number of observed local fields the base class reserves listeners
    // for; the subclass decides it.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.continueButton = continueButton;
    this.message = message;
    this.notNowButton = notNowButton;
    this.progress = progress;
    this.statusImage = statusImage;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable SearchSensorViewModel viewModel);

  @Nullable
  public SearchSensorViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SearchSensorScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the library's default component, which is null unless the app installed one, so this
    // overload and the four-argument one behave the same when none is set.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchSensorScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object bindingComponent) {
    // When attachToParent is true the inflated root is added to parent and parent is not returned;
    // when false, parent only supplies layout parameters, and a null parent gives none.
    return ViewDataBinding.<SearchSensorScreenBinding>inflateInternal(inflater, R.layout.search_sensor_screen, parent, attachToParent, bindingComponent);
  }

  @NonNull
  public static SearchSensorScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchSensorScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and no attachment, so the root gets no container layout parameters
    // until a caller adds it somewhere.
    return ViewDataBinding.<SearchSensorScreenBinding>inflateInternal(inflater, R.layout.search_sensor_screen, null, false, bindingComponent);
  }

  public static SearchSensorScreenBinding bind(@NonNull View view) {
    // Use this when the layout is already inflated, for example by a fragment's own inflater,
    // instead of inflating it again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchSensorScreenBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Wraps an existing view tree of this layout; the cast holds because the layout id decides
    // which binding class the library returns.
    return (SearchSensorScreenBinding)bind(bindingComponent, view, R.layout.search_sensor_screen);
  }
}
