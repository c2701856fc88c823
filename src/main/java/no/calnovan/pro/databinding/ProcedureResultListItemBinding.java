/*
 * Declares the binding for the procedure result list item: a card holding two text views and a
 * button, each exposed as a final public field. All inflate overloads end in inflateInternal with
 * the procedure_result_list_item layout, and both bind overloads go through the parent's bind with
 * that same layout id. Each overload either uses the default component or takes one from the
 * caller. The concrete subclass supplies the views through the protected constructor.
 */
package no.calnovan.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import no.calnovan.pro.R;

public abstract class ProcedureResultListItemBinding extends ViewDataBinding {
  @NonNull
  public final CardView card;

  @NonNull
  public final TextView reportStatus;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final MaterialButton viewResultButton;

  /**
   * Each field is assigned once here and never changes. The caller must pass the views in this
   * parameter order, because reportStatus and startDate share the TextView type and a swap would
   * still compile.
   */
  protected ProcedureResultListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView card, TextView reportStatus, TextView startDate, MaterialButton viewResultButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.reportStatus = reportStatus;
    this.startDate = startDate;
    this.viewResultButton = viewResultButton;
  }

  @NonNull
  public static ProcedureResultListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component to the four-argument overload, so both paths inflate the same
    // layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProcedureResultListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id chooses which binding class inflateInternal builds, and that makes the type
    // argument here hold.
    return ViewDataBinding.<ProcedureResultListItemBinding>inflateInternal(inflater, R.layout.procedure_result_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static ProcedureResultListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProcedureResultListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach set to false inflates a detached view, so a caller such as a list
    // adapter can add it later.
    return ViewDataBinding.<ProcedureResultListItemBinding>inflateInternal(inflater, R.layout.procedure_result_list_item, null, false, component);
  }

  public static ProcedureResultListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProcedureResultListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here picks the implementation the parent's bind returns, which is why
    // the cast to this type holds.
    return (ProcedureResultListItemBinding)bind(component, view, R.layout.procedure_result_list_item);
  }
}
