/*
 * Declares the typed view fields of the result details layout and the static entry points that
 * create a binding for it. Every inflate and bind overload ends in a ViewDataBinding call keyed by
 * R.layout.result_details_screen, which builds the concrete binding; that subclass passes the
 * views through the protected constructor and implements setViewModel. The fields are final and
 * set once, so a binding refers only to the views of the layout instance it was built for.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import no.calnovan.pro.R;
import no.calnovan.pro.ui.main.results.details.ResultDetailsViewModel;

/**
 * Binding for the result_details_screen layout. Every view with an id is exposed for
 * ResultDetailsFragment, which fills them itself; the layout declares no variables.
 */
public abstract class ResultDetailsScreenBinding extends ViewDataBinding {
  /**
   * Declaration order matches the constructor's parameters, sorted by name in character-code
   * order, so reportTitle comes before reportsList; a subclass must pass views in that same order.
   */
  @NonNull
  public final MaterialButton buttonOrderReport;

  @NonNull
  public final MaterialCardView cardNoData;

  @NonNull
  public final TextView cardNoDataText;

  @NonNull
  public final MaterialCardView cardOrderInProgress;

  @NonNull
  public final MaterialCardView cardReceipt;

  @NonNull
  public final ImageView closeButton;

  /**
   * Typed as plain View, so any view class in the layout fits here.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final ImageView issueBadge;

  @NonNull
  public final TextView issueDetails;

  @NonNull
  public final TextView issueTitle;

  @NonNull
  public final TextView orderReportHint;

  @NonNull
  public final ImageView receiptBadge;

  @NonNull
  public final TextView receiptDate;

  @NonNull
  public final TextView receiptTitle;

  @NonNull
  public final LinearLayout reportSection;

  @NonNull
  public final TextView reportTitle;

  @NonNull
  public final RecyclerView reportsList;

  @NonNull
  public final TextView shareHint;

  @NonNull
  public final RecyclerView shareList;

  @NonNull
  public final MaterialButton shareResultsButton;

  @NonNull
  public final MaterialButton shareTestTryAgainButton;

  @NonNull
  public final TextView sharedAccessTitle;

  @NonNull
  public final TextView testId;

  @NonNull
  public final TextView testPeriod;

  @NonNull
  public final TextView title;

  /**
   * Set through setViewModel; the layout binds no expression to it.
   */
  @Bindable
  protected ResultDetailsViewModel mViewModel;

  /**
   * _localFieldCount sets how many observable slots the base class reserves for change tracking.
   * The views arrive already found, so this only stores them and does no lookup of its own.
   */
  protected ResultDetailsScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton buttonOrderReport, MaterialCardView cardNoData, TextView cardNoDataText, MaterialCardView cardOrderInProgress, MaterialCardView cardReceipt, ImageView closeButton, View divider1, ImageView issueBadge, TextView issueDetails, TextView issueTitle, TextView orderReportHint, ImageView receiptBadge, TextView receiptDate, TextView receiptTitle, LinearLayout reportSection, TextView reportTitle, RecyclerView reportsList, TextView shareHint, RecyclerView shareList, MaterialButton shareResultsButton, MaterialButton shareTestTryAgainButton, TextView sharedAccessTitle, TextView testId, TextView testPeriod, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonOrderReport = buttonOrderReport;
    this.cardNoData = cardNoData;
    this.cardNoDataText = cardNoDataText;
    this.cardOrderInProgress = cardOrderInProgress;
    this.cardReceipt = cardReceipt;
    this.closeButton = closeButton;
    this.divider1 = divider1;
    this.issueBadge = issueBadge;
    this.issueDetails = issueDetails;
    this.issueTitle = issueTitle;
    this.orderReportHint = orderReportHint;
    this.receiptBadge = receiptBadge;
    this.receiptDate = receiptDate;
    this.receiptTitle = receiptTitle;
    this.reportSection = reportSection;
    this.reportTitle = reportTitle;
    this.reportsList = reportsList;
    this.shareHint = shareHint;
    this.shareList = shareList;
    this.shareResultsButton = shareResultsButton;
    this.shareTestTryAgainButton = shareTestTryAgainButton;
    this.sharedAccessTitle = sharedAccessTitle;
    this.testId = testId;
    this.testPeriod = testPeriod;
    this.title = title;
  }

  /**
   * Left abstract so the subclass decides whether storing a model should schedule a rebind.
   */
  public abstract void setViewModel(@Nullable ResultDetailsViewModel viewModel);

  /**
   * Returns the last model given to setViewModel, or null before the first call or after null was
   * set.
   */
  @Nullable
  public ResultDetailsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Delegates with the default component registered on DataBindingUtil, which is null if none was
   * set.
   */
  @NonNull
  public static ResultDetailsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated tree is added to root; with false, root only supplies
   * layout parameters and the caller attaches the view.
   */
  @NonNull
  @Deprecated
  public static ResultDetailsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ResultDetailsScreenBinding>inflateInternal(inflater, R.layout.result_details_screen, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view is left detached and gets no layout parameters from
   * a container.
   */
  @NonNull
  public static ResultDetailsScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ResultDetailsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false attach, matching the detached case of the three-argument overload.
    return ViewDataBinding.<ResultDetailsScreenBinding>inflateInternal(inflater, R.layout.result_details_screen, null, false, component);
  }

  /**
   * For a view tree already inflated from result_details_screen; uses the default component like
   * the inflate overloads.
   */
  public static ResultDetailsScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ResultDetailsScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a result_details_screen layout for this cast to hold.
    return (ResultDetailsScreenBinding)bind(component, view, R.layout.result_details_screen);
  }
}
