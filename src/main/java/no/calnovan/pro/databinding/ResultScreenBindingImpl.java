/*
 * Looks up the refresh container, list and empty-text view of the results layout and passes them
 * to the parent class, keeping the root, a LinearLayout, in its own field. The view model is
 * stored for the parent's getter but bound to nothing. mDirtyFlags only records whether a pass is
 * pending between invalidateAll and executeBindings.
 */
package no.calnovan.pro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import no.calnovan.pro.R;
import no.calnovan.pro.ui.main.results.list.ResultsViewModel;

/**
 * Has no variables and no observed fields; the views are looked up once and a binding pass only
 * clears the dirty bit.
 */
public class ResultScreenBindingImpl extends ResultScreenBinding {

    /**
     * Null means no included layouts, so no nested bindings are built.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 3 follow the order of these ids, with slot 0 for the root, giving the four
        // slots requested from mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.refreshLayout, 1);
        sViewsWithIds.put(R.id.results, 2);
        sViewsWithIds.put(R.id.noResultsFound, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ResultScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ResultScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order: noResultsFound first from slot 3, then
        // refreshLayout from slot 1 and results from slot 2. The 0 reserves no observable slots.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // Slot 0 must be a LinearLayout or this cast fails when the binding is built.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 (0x2) marks the whole layout dirty; bit 0 is assigned to viewModel in the
                // flag map but setViewModel never sets it.
                mDirtyFlags = 0x2L;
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
        // Id 1 goes to setViewModel; a value of the wrong type throws ClassCastException from the
        // cast.
        if (1 == variableId) {
            setViewModel((ResultsViewModel) variable);
        }
        else {
            // Unknown ids return false so the caller knows the variable was not taken.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ResultsViewModel ViewModel) {
        // Nothing in the layout reads the model, so no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so change notifications never reach this and never
        // schedule a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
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
