/*
 * Holds typed references to every view with an id in the start_test_screen layout, plus a bindable
 * StartTestViewModel slot, so screen code can reach views without lookups. Each inflate and bind
 * factory ends in ViewDataBinding.inflateInternal or bind with R.layout.start_test_screen. That
 * call builds the concrete subclass, which passes the views in through the protected constructor.
 * The view fields are final and are set once at construction. The view model is written by the
 * subclass's setViewModel and read back with getViewModel.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import no.calnovan.pro.R;
import no.calnovan.pro.ui.custom.EcgCurveView;
import no.calnovan.pro.ui.custom.ProcedureProgressBar;
import no.calnovan.pro.ui.main.test.start.StartTestViewModel;

public abstract class StartTestScreenBinding extends ViewDataBinding {
  /**
   * Every view field is final and marked NonNull because the subclass fills it once from the
   * mapped view array, so code can use it without null checks for the life of the binding.
   */
  @NonNull
  public final TextView bpm;

  @NonNull
  public final Barrier bpmBarrier;

  @NonNull
  public final MaterialCardView bpmCard;

  @NonNull
  public final TextView bpmLabel;

  @NonNull
  public final TextView calibratingDescription;

  @NonNull
  public final LinearLayout calibratingDialog;

  @NonNull
  public final LottieAnimationView calibratingImage;

  @NonNull
  public final TextView calibratingTitle;

  @NonNull
  public final TextView daysElapsed;

  @NonNull
  public final EcgCurveView ecgCurveGraph;

  @NonNull
  public final LottieAnimationView heartIcon;

  @NonNull
  public final ImageView hintBadge;

  @NonNull
  public final MaterialCardView hintCard;

  @NonNull
  public final TextView hintDescription;

  @NonNull
  public final TextView hintTitle;

  @NonNull
  public final ConstraintLayout inProgressLayout;

  @NonNull
  public final ImageView issueBadge;

  @NonNull
  public final TextView issueTitle;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final TextView mferTransmittingLabel;

  @NonNull
  public final TextView ongoingECGTestLabel;

  @NonNull
  public final ProcedureProgressBar procedureProgress;

  @NonNull
  public final ImageView sensorImage;

  @NonNull
  public final MaterialCardView severityCard;

  @NonNull
  public final LinearLayout startStopLayout;

  @NonNull
  public final MaterialButton startTestButton;

  @NonNull
  public final MaterialButton stopTestButton;

  @NonNull
  public final LinearLayout tapToMarkTime;

  /**
   * Protected so that only the subclass writes it, through setViewModel; Bindable marks it as a
   * data binding property, and it is null until a view model is set.
   */
  @Bindable
  protected StartTestViewModel mViewModel;

  /**
   * The parameter order must match the order in which the subclass passes views by array index.
   * Swapping two parameters of the same type, such as two TextViews, would still compile but bind
   * the wrong view to a field. _localFieldCount is the number of observable fields the binding
   * tracks.
   */
  protected StartTestScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bpm, Barrier bpmBarrier, MaterialCardView bpmCard, TextView bpmLabel,
      TextView calibratingDescription, LinearLayout calibratingDialog,
      LottieAnimationView calibratingImage, TextView calibratingTitle, TextView daysElapsed,
      EcgCurveView ecgCurveGraph, LottieAnimationView heartIcon, ImageView hintBadge,
      MaterialCardView hintCard, TextView hintDescription, TextView hintTitle,
      ConstraintLayout inProgressLayout, ImageView issueBadge, TextView issueTitle,
      ImageView menuButton, TextView mferTransmittingLabel, TextView ongoingECGTestLabel,
      ProcedureProgressBar procedureProgress, ImageView sensorImage, MaterialCardView severityCard,
      LinearLayout startStopLayout, MaterialButton startTestButton, MaterialButton stopTestButton,
      LinearLayout tapToMarkTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bpm = bpm;
    this.bpmBarrier = bpmBarrier;
    this.bpmCard = bpmCard;
    this.bpmLabel = bpmLabel;
    this.calibratingDescription = calibratingDescription;
    this.calibratingDialog = calibratingDialog;
    this.calibratingImage = calibratingImage;
    this.calibratingTitle = calibratingTitle;
    this.daysElapsed = daysElapsed;
    this.ecgCurveGraph = ecgCurveGraph;
    this.heartIcon = heartIcon;
    this.hintBadge = hintBadge;
    this.hintCard = hintCard;
    this.hintDescription = hintDescription;
    this.hintTitle = hintTitle;
    this.inProgressLayout = inProgressLayout;
    this.issueBadge = issueBadge;
    this.issueTitle = issueTitle;
    this.menuButton = menuButton;
    this.mferTransmittingLabel = mferTransmittingLabel;
    this.ongoingECGTestLabel = ongoingECGTestLabel;
    this.procedureProgress = procedureProgress;
    this.sensorImage = sensorImage;
    this.severityCard = severityCard;
    this.startStopLayout = startStopLayout;
    this.startTestButton = startTestButton;
    this.stopTestButton = stopTestButton;
    this.tapToMarkTime = tapToMarkTime;
  }

  /**
   * Implemented in StartTestScreenBindingImpl by storing the argument as is, null included.
   */
  public abstract void setViewModel(@Nullable StartTestViewModel viewModel);

  @Nullable
  public StartTestViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static StartTestScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static StartTestScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding for the newly inflated layout; the type argument only fixes the return
    // type.
    return ViewDataBinding.<StartTestScreenBinding>inflateInternal(inflater, R.layout.start_test_screen, root, attachToRoot, component);
  }

  @NonNull
  public static StartTestScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static StartTestScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StartTestScreenBinding>inflateInternal(inflater, R.layout.start_test_screen, null, false, component);
  }

  @NonNull
  public static StartTestScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static StartTestScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the binding found for this layout id is a StartTestScreenBinding.
    return (StartTestScreenBinding)bind(component, view, R.layout.start_test_screen);
  }
}
