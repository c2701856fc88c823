/*
 * Keeps the home_screen layout's buySensorButton in step with the view model's isProMode LiveData.
 * mDirtyFlags, guarded by this object's lock, records why a rebind is due: 0x1 when the LiveData
 * reports a change, 0x2 when a view model is assigned, 0x4 from invalidateAll. setViewModel and
 * invalidateAll request the rebind themselves, while a LiveData change reaches onFieldChange,
 * whose true result lets ViewDataBinding schedule it. executeBindings then takes the flags,
 * re-reads isProMode, moves the observer and updates the button.
 */
package no.calnovan.pro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import no.calnovan.pro.R;

public class HomeScreenBindingImpl extends HomeScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 6 are resolved by view id; slot 0 holds the root and slot 1 buySensorButton,
        // neither of which is listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.menuButton, 2);
        sViewsWithIds.put(R.id.sensorImage, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.message, 5);
        sViewsWithIds.put(R.id.connectSensorButton, 6);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;
    public HomeScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private HomeScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observed field, the isProMode LiveData at local id
        // 0.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.buySensorButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Variable id 1 is the viewModel variable; any other id is rejected by returning false.
        if (1 == variableId) {
            setViewModel((no.calnovan.pro.ui.main.test.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable no.calnovan.pro.ui.main.test.HomeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of property 1, the same id setVariable accepts for the view model.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsProMode((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsProMode(androidx.lifecycle.MutableLiveData<Boolean> ViewModelIsProMode, int fieldId) {
        // Only fieldId 0 marks the button dirty; any other id returns false and no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared under the lock, so changes arriving during the pass set
            // fresh bits and lead to another pass.
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelValueIsProMode = false;
        no.calnovan.pro.ui.main.test.HomeViewModel viewModel = mViewModel;
        boolean viewModelIsProModeGetValueBooleanFalse = false;
        androidx.lifecycle.MutableLiveData<Boolean> viewModelIsProMode = null;

        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.isProMode
                    viewModelIsProMode = viewModel.isProMode();
                }
                // Runs even when viewModel or its LiveData is null, in which case the old observer
                // is removed; otherwise the observer moves to the current LiveData.
                updateLiveDataRegistration(0, viewModelIsProMode);


                if (viewModelIsProMode != null) {
                    // read viewModel.isProMode.getValue()
                    viewModelValueIsProMode = viewModelIsProMode.getValue();
                }


                // read !ViewModelValueIsProMode
                viewModelIsProModeGetValueBooleanFalse = !androidx.databinding.ViewDataBinding.safeUnbox(viewModelValueIsProMode);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            no.calnovan.pro.util.ext.ViewExtKt.setShow(this.buySensorButton, viewModelIsProModeGetValueBooleanFalse);
        }
    }
}
