/*
 * Declares the binding type for the report_list_item layout: final references to a badge image, a
 * name/status text, a progress bar, the date text and the root card, plus static helpers to
 * inflate that layout or bind an existing view. The helpers without a component argument forward
 * to their deprecated overloads with DataBindingUtil's default component.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import no.calnovan.pro.R;

public abstract class ReportListItemBinding extends ViewDataBinding {

  @NonNull
  public final ImageView badge;

  @NonNull
  public final TextView doctorNameStatus;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialCardView report;

  @NonNull
  public final TextView reportDate;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged. The five view references are final and
   * assigned only here.
   */
  protected ReportListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView badge, TextView doctorNameStatus, ProgressBar progress, MaterialCardView report,
      TextView reportDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badge = badge;
    this.doctorNameStatus = doctorNameStatus;
    this.progress = progress;
    this.report = report;
    this.reportDate = reportDate;
  }

  @NonNull
  public static ReportListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so this overload and the deprecated one inflate the same
    // way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ReportListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated card is added to root; with false, root only provides
    // layout parameters.
    return ViewDataBinding.<ReportListItemBinding>inflateInternal(inflater, R.layout.report_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static ReportListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ReportListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the card's root layout parameters are not resolved against any
    // container.
    return ViewDataBinding.<ReportListItemBinding>inflateInternal(inflater, R.layout.report_list_item, null, false, component);
  }

  public static ReportListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ReportListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from report_list_item for the cast to the binding type to hold.
    return (ReportListItemBinding)bind(component, view, R.layout.report_list_item);
  }
}
