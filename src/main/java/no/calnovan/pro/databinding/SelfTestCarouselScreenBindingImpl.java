/*
 * Finds the pager, its dots indicator and the login button in the self test carousel layout and
 * hands them to the parent class, keeping the root in its own field. The public constructor asks
 * mapBindings for four slots and the private one casts them into place. Passes run through
 * invalidateAll, requestRebind and executeBindings, with mDirtyFlags as the pending marker.
 */
package no.calnovan.pro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import no.calnovan.pro.R;

/**
 * The layout has no variables, so a binding pass only clears the dirty state. Slots 1 to 3 are
 * found by id; slot 0 is the root.
 */
public class SelfTestCarouselScreenBindingImpl extends SelfTestCarouselScreenBinding  {

    /**
     * Null, assigned in the static block: the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pager, 1);
        sViewsWithIds.put(R.id.dotsIndicator, 2);
        sViewsWithIds.put(R.id.loginButton, 3);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to bit 0, and
     * either value makes hasPendingBindings report true until the first pass.
     */
    private long mDirtyFlags = -1L;
    public SelfTestCarouselScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus the three ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SelfTestCarouselScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: dotsIndicator from slot
        // 2, loginButton from slot 3, pager from slot 1. The 0 reserves no observable slots.
        super(bindingComponent, root, 0
            , (no.calnovan.pro.ui.custom.pageindicator.DotsIndicator) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (androidx.viewpager2.widget.ViewPager2) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag after it is placed in slot 0; setRootTag then links the root view
        // to this binding so it can be looked up from the view.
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
            // Any nonzero value counts as pending, including the all-bits initial value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // There are no variables: this stores nothing and returns true for any id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observable slots nothing is registered, so no field change can schedule a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind; clearing the flags ends the pending state.
            mDirtyFlags = 0;
        }
    }
}
