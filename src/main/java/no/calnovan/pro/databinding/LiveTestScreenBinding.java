/*
 * Exposes the views of the live_test_screen layout as typed final fields. These are a bpm value
 * and label, a close button, an EcgCurveView graph, a LineChart, a Lottie heart animation and
 * mferTransmittingLabel. No bindable variable is declared, so callers inflate or bind it and then
 * drive the views themselves. The static methods resolve the layout and return the concrete
 * subclass.
 */
package no.calnovan.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.github.mikephil.charting.charts.LineChart;

import no.calnovan.pro.R;
import no.calnovan.pro.ui.custom.EcgCurveView;

public abstract class LiveTestScreenBinding extends ViewDataBinding {
  @NonNull
  public final TextView bpm;

  @NonNull
  public final TextView bpmLabel;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final EcgCurveView ecgCurveGraph;

  /**
   * Nothing in this binding sets chart data; code that holds the binding must supply it.
   */
  @NonNull
  public final LineChart heartBeatChart;

  @NonNull
  public final LottieAnimationView heartIcon;

  @NonNull
  public final TextView mferTransmittingLabel;

  /**
   * The subclass passes each view already found in the hierarchy. Each view is stored once in a
   * final field.
   */
  protected LiveTestScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bpm, TextView bpmLabel, ImageView closeButton, EcgCurveView ecgCurveGraph,
      LineChart heartBeatChart, LottieAnimationView heartIcon, TextView mferTransmittingLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bpm = bpm;
    this.bpmLabel = bpmLabel;
    this.closeButton = closeButton;
    this.ecgCurveGraph = ecgCurveGraph;
    this.heartBeatChart = heartBeatChart;
    this.heartIcon = heartIcon;
    this.mferTransmittingLabel = mferTransmittingLabel;
  }

  @NonNull
  public static LiveTestScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component, which is null unless one was set app-wide.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LiveTestScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    // Resolves live_test_screen and honours the caller's parent and attach choice.
    return ViewDataBinding.<LiveTestScreenBinding>inflateInternal(inflater, R.layout.live_test_screen, root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static LiveTestScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LiveTestScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // Uses no parent and no attach, so the caller must add the returned root to a container.
    return ViewDataBinding.<LiveTestScreenBinding>inflateInternal(inflater, R.layout.live_test_screen, null, false, _bindingComponent);
  }

  @NonNull
  public static LiveTestScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LiveTestScreenBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
    // The view must be the root of a live_test_screen layout. The cast narrows the library's
    // ViewDataBinding result.
    return (LiveTestScreenBinding)bind(_bindingComponent, view, R.layout.live_test_screen);
  }
}
