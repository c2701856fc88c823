/*
 * Finds the twenty-five id'd views of the result details layout plus its root and hands them to
 * the parent class in its parameter order. It also holds the view model reference for the parent's
 * getter without binding it to any view. The dirty flags track only whether a pass is pending:
 * invalidateAll sets them, requestRebind schedules the pass, and executeBindings clears them.
 */
package no.calnovan.pro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import no.calnovan.pro.R;
import no.calnovan.pro.ui.main.results.details.ResultDetailsViewModel;

/**
 * Has no variables and no observed fields; ResultDetailsFragment fills the views itself, so a
 * binding pass only clears the dirty bit.
 */
public class ResultDetailsScreenBindingImpl extends ResultDetailsScreenBinding {

    /**
     * Null means no included layouts, so no nested bindings are created.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers follow the order of the ids here, 1 to 25, with slot 0 left for the root;
        // that is why mapBindings is asked for 26 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.closeButton, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.testPeriod, 3);
        sViewsWithIds.put(R.id.testId, 4);
        sViewsWithIds.put(R.id.issueBadge, 5);
        sViewsWithIds.put(R.id.issueTitle, 6);
        sViewsWithIds.put(R.id.issueDetails, 7);
        sViewsWithIds.put(R.id.reportSection, 8);
        sViewsWithIds.put(R.id.reportTitle, 9);
        sViewsWithIds.put(R.id.orderReportHint, 10);
        sViewsWithIds.put(R.id.buttonOrderReport, 11);
        sViewsWithIds.put(R.id.cardOrderInProgress, 12);
        sViewsWithIds.put(R.id.cardNoData, 13);
        sViewsWithIds.put(R.id.cardNoDataText, 14);
        sViewsWithIds.put(R.id.reportsList, 15);
        sViewsWithIds.put(R.id.cardReceipt, 16);
        sViewsWithIds.put(R.id.receiptBadge, 17);
        sViewsWithIds.put(R.id.receiptTitle, 18);
        sViewsWithIds.put(R.id.receiptDate, 19);
        sViewsWithIds.put(R.id.divider1, 20);
        sViewsWithIds.put(R.id.sharedAccessTitle, 21);
        sViewsWithIds.put(R.id.shareHint, 22);
        sViewsWithIds.put(R.id.shareList, 23);
        sViewsWithIds.put(R.id.shareTestTryAgainButton, 24);
        sViewsWithIds.put(R.id.shareResultsButton, 25);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ResultDetailsScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ResultDetailsScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: buttonOrderReport comes
        // first from slot 11, and closeButton sixth from slot 1. The 0 reserves no observable
        // slots.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (com.google.android.material.card.MaterialCardView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (com.google.android.material.card.MaterialCardView) bindings[12]
            , (com.google.android.material.card.MaterialCardView) bindings[16]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[20]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.TextView) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (com.google.android.material.button.MaterialButton) bindings[25]
            , (com.google.android.material.button.MaterialButton) bindings[24]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag after it is placed in slot 0, then setRootTag links the root view
        // to this binding so it can be looked up from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 1 (0x2), the whole-layout bit; bit 0 is assigned to viewModel in the
                // flag map but setViewModel never sets it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, so this stays true from construction or invalidateAll until the
            // next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is routed to setViewModel; a value of another type fails the cast with a
        // ClassCastException rather than returning false.
        if (1 == variableId) {
            setViewModel((ResultDetailsViewModel) variable);
        }
        else {
            // Any other id returns false, telling the caller this layout has no such variable.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ResultDetailsViewModel ViewModel) {
        // Nothing in the layout reads the model, so no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observable slots nothing is ever registered, so no field change can schedule a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears every bit, including bit 0, though no view depends on either.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
