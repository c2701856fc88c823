/*
 * A concrete binding for start_test_screen that maps the inflated view tree into the 28 view
 * fields and keeps the dirty-flag state that drives rebinding. Construction runs mapBindings,
 * which walks the tree and places each view listed in sViewsWithIds at its index in a 29-slot
 * array, with slot 0 for the root. The private constructor then casts each slot into the parent's
 * constructor. Binds are requested through invalidateAll and run through executeBindings, which
 * binds no expressions and only clears the flags. The view model is stored, but nothing here reads
 * it.
 */
package no.calnovan.pro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import no.calnovan.pro.R;
import no.calnovan.pro.ui.main.test.start.StartTestViewModel;

public class StartTestScreenBindingImpl extends StartTestScreenBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.menuButton, 1);
    sViewsWithIds.put(R.id.sensorImage, 2);
    sViewsWithIds.put(R.id.inProgressLayout, 3);
    sViewsWithIds.put(R.id.procedureProgress, 4);
    sViewsWithIds.put(R.id.tapToMarkTime, 5);
    sViewsWithIds.put(R.id.daysElapsed, 6);
    sViewsWithIds.put(R.id.startStopLayout, 7);
    sViewsWithIds.put(R.id.startTestButton, 8);
    sViewsWithIds.put(R.id.stopTestButton, 9);
    sViewsWithIds.put(R.id.bpmCard, 10);
    sViewsWithIds.put(R.id.heartIcon, 11);
    sViewsWithIds.put(R.id.bpm, 12);
    sViewsWithIds.put(R.id.bpmLabel, 13);
    sViewsWithIds.put(R.id.bpmBarrier, 14);
    sViewsWithIds.put(R.id.ecgCurveGraph, 15);
    sViewsWithIds.put(R.id.ongoingECGTestLabel, 16);
    sViewsWithIds.put(R.id.mferTransmittingLabel, 17);
    sViewsWithIds.put(R.id.hintCard, 18);
    sViewsWithIds.put(R.id.hintBadge, 19);
    sViewsWithIds.put(R.id.hintTitle, 20);
    sViewsWithIds.put(R.id.hintDescription, 21);
    sViewsWithIds.put(R.id.severityCard, 22);
    sViewsWithIds.put(R.id.issueBadge, 23);
    sViewsWithIds.put(R.id.issueTitle, 24);
    sViewsWithIds.put(R.id.calibratingDialog, 25);
    sViewsWithIds.put(R.id.calibratingTitle, 26);
    sViewsWithIds.put(R.id.calibratingImage, 27);
    sViewsWithIds.put(R.id.calibratingDescription, 28);
  }
  // views
  @NonNull
  private final NestedScrollView mboundView0;

  public StartTestScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings builds the array before this class's fields exist, which is why the result goes
    // to a second constructor instead of being stored first.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
  }
  private StartTestScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each index here must equal the one given to the same view id in sViewsWithIds, and the casts
    // must follow the parent constructor's parameter order. For example, bpm is slot 12 but the
    // first view argument. The 0 means no observable fields are tracked.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[12]
        , (androidx.constraintlayout.widget.Barrier) bindings[14]
        , (com.google.android.material.card.MaterialCardView) bindings[10]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[28]
        , (android.widget.LinearLayout) bindings[25]
        , (com.airbnb.lottie.LottieAnimationView) bindings[27]
        , (android.widget.TextView) bindings[26]
        , (android.widget.TextView) bindings[6]
        , (no.calnovan.pro.ui.custom.EcgCurveView) bindings[15]
        , (com.airbnb.lottie.LottieAnimationView) bindings[11]
        , (android.widget.ImageView) bindings[19]
        , (com.google.android.material.card.MaterialCardView) bindings[18]
        , (android.widget.TextView) bindings[21]
        , (android.widget.TextView) bindings[20]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        , (android.widget.ImageView) bindings[23]
        , (android.widget.TextView) bindings[24]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[16]
        , (no.calnovan.pro.ui.custom.ProcedureProgressBar) bindings[4]
        , (android.widget.ImageView) bindings[2]
        , (com.google.android.material.card.MaterialCardView) bindings[22]
        , (android.widget.LinearLayout) bindings[7]
        , (com.google.android.material.button.MaterialButton) bindings[8]
        , (com.google.android.material.button.MaterialButton) bindings[9]
        , (android.widget.LinearLayout) bindings[5]
        );
    this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
    // Clears the tag on the root view; setRootTag then stores this binding on the root so that a
    // later lookup of the binding from that view can find it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules its first bind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x2 is set, and executeBindings clears all bits, so any nonzero value simply
        // means a bind is pending.
        mDirtyFlags = 0x2L;
    }
    // Schedules executeBindings to run later instead of binding right away.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reads the flags under the same lock that invalidateAll and executeBindings use, so a
    // concurrent write is seen whole.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 1 is accepted and is passed to setViewModel; the cast throws
    // ClassCastException if the object is not a StartTestViewModel. Any other id changes nothing
    // and returns false.
    if (1 == variableId) {
      setViewModel((StartTestViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable StartTestViewModel ViewModel) {
    // Stores the reference only; it does not mark any flag dirty or request a rebind.
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so no field change can trigger a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Clears the pending state; no view is updated because this layout binds no expressions.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
