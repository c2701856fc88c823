/*
 * Concrete binding for the history question screen that maps eight views plus the root layout into
 * a nine-slot array and passes them to QuestionHistoryScreenBinding. Whether a rebind is pending
 * is held in mDirtyFlags: invalidateAll sets it and requests a rebind, executeBindings clears it,
 * and hasPendingBindings reads it, each under the object's lock. No field changes are observed,
 * and a rebind does not touch the views.
 */
package no.calnovan.pro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import no.calnovan.pro.R;

public class QuestionHistoryScreenBindingImpl extends QuestionHistoryScreenBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Slot numbers follow the order in which ids are put here, not field names; slot 0 is reserved
    // for the root ConstraintLayout, giving 9 slots for eight ids.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.backButton, 1);
    sViewsWithIds.put(R.id.title, 2);
    sViewsWithIds.put(R.id.heartFailureSelector, 3);
    sViewsWithIds.put(R.id.hypertensionSelector, 4);
    sViewsWithIds.put(R.id.strokeSelector, 5);
    sViewsWithIds.put(R.id.vascularDiseaseSelector, 6);
    sViewsWithIds.put(R.id.diabetesSelector, 7);
    sViewsWithIds.put(R.id.continueButton, 8);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public QuestionHistoryScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private QuestionHistoryScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the superclass parameter order: diabetesSelector comes from slot 7 but
    // is the third view, and vascularDiseaseSelector from slot 6 is the last. Getting a slot wrong
    // would place one selector in another's field without a cast error.
    super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.tabs.TabLayout) bindings[7]
            , (com.google.android.material.tabs.TabLayout) bindings[3]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            , (com.google.android.material.tabs.TabLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.tabs.TabLayout) bindings[6]
            );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The root's plain tag is cleared, and setRootTag then links the root view to this binding, so
    // a later bind on that view returns this instance.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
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
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flag under the lock keeps it consistent with invalidateAll, which can set it
    // from another thread.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
