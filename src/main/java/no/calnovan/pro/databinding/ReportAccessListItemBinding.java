/*
 * Declares the binding type for the report_access_list_item layout: final references to its access
 * switch, progress bar and root frame, plus static helpers to inflate that layout or bind an
 * existing view. Each helper without a component argument forwards to its deprecated overload with
 * DataBindingUtil's default component.
 */
package no.calnovan.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

import no.calnovan.pro.R;

public abstract class ReportAccessListItemBinding extends ViewDataBinding {

  @NonNull
  public final SwitchMaterial doctorAccessSwitch;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final FrameLayout report;

  /**
   * _localFieldCount is passed straight to ViewDataBinding. The three view references are set once
   * here and cannot change afterwards.
   */
  protected ReportAccessListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchMaterial doctorAccessSwitch, ProgressBar progress, FrameLayout report) {
    super(_bindingComponent, _root, _localFieldCount);
    this.doctorAccessSwitch = doctorAccessSwitch;
    this.progress = progress;
    this.report = report;
  }

  @NonNull
  public static ReportAccessListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the process-wide default binding component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ReportAccessListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as in LayoutInflater.inflate: with attachToRoot false, root
    // only supplies layout parameters.
    return ViewDataBinding.<ReportAccessListItemBinding>inflateInternal(inflater, R.layout.report_access_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static ReportAccessListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ReportAccessListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root view gets no layout parameters from a
    // container.
    return ViewDataBinding.<ReportAccessListItemBinding>inflateInternal(inflater, R.layout.report_access_list_item, null, false, component);
  }

  public static ReportAccessListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ReportAccessListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from report_access_list_item.
    return (ReportAccessListItemBinding)bind(component, view, R.layout.report_access_list_item);
  }
}
