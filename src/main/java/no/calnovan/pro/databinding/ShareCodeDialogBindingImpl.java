/*
 * Concrete binding for share_code_dialog that keeps the code and progress views in step with two
 * LiveData values of the ShareCodeViewModel. Every change source sets a bit in mDirtyFlags and
 * asks for a rebind: setViewModel, a LiveData change reported through onFieldChange, or
 * invalidateAll. executeBindings then takes and clears the bits in one synchronized step and
 * recomputes only the branches those bits touch. While reading each LiveData it re-registers it
 * under a local field id, so a new model moves observation off the old LiveData objects onto the
 * new ones.
 */
package no.calnovan.pro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import no.calnovan.pro.R;

public class ShareCodeDialogBindingImpl extends ShareCodeDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.copyCodeLayout, 3);
        sViewsWithIds.put(R.id.copyCodeButton, 4);
        sViewsWithIds.put(R.id.status, 5);
        sViewsWithIds.put(R.id.closeButton, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ShareCodeDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root, the two expression views and the four listed ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ShareCodeDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed local fields: 0 for isLoading, 1 for shareCode, matching the cases in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the layout tags on the expression views and on the root, so they no longer carry
        // binding markers.
        this.code.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progress.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is flag 3, the whole-binding flag; it falls in both masks 0xd and 0xe, so
                // the first pass binds every view.
                mDirtyFlags = 0x8L;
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
        if (1 == variableId) {
            setViewModel((no.calnovan.pro.ui.main.results.details.ShareCodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable no.calnovan.pro.ui.main.results.details.ShareCodeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 marks a new model; since both branch masks include it, both LiveData values are
            // reread and re-registered.
            mDirtyFlags |= 0x4L;
        }
        // Notifies listeners of property id 1, the same id setVariable uses for viewModel.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast is safe only because slot 0 is registered with isLoading and slot 1
                // with shareCode in executeBindings.
                return onChangeViewModelIsLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelShareCode((androidx.lifecycle.MutableLiveData<no.calnovan.pro.data.model.ShareCode>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        // fieldId 0 is the whole-value change a LiveData reports; any other id is ignored and
        // returns false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x1 matches only mask 0xd, so a loading change redraws visibility without
                    // touching the code text.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShareCode(androidx.lifecycle.MutableLiveData<no.calnovan.pro.data.model.ShareCode> ViewModelShareCode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x2 matches only mask 0xe: a new share code updates the text while
                    // visibility is left alone.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags inside one lock means a change that arrives during binding
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLoading = null;
        java.lang.Boolean viewModelIsLoadingGetValue = null;
        androidx.lifecycle.MutableLiveData<no.calnovan.pro.data.model.ShareCode> viewModelShareCode = null;
        boolean androidxViewBindingAdapterGoneUnless = false;
        no.calnovan.pro.ui.main.results.details.ShareCodeViewModel viewModel = mViewModel;
        no.calnovan.pro.data.model.ShareCode viewModelShareCodeGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue = false;
        java.lang.String stringValueOfViewModelShareCodeGetValueSharingCode = null;

        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    // Passing null, when there is no model or isLoading is null, drops any earlier
                    // observation in slot 0.
                    updateLiveDataRegistration(0, viewModelIsLoading);


                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading.getValue()
                        viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);
                    // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading.getValue())
                    androidxViewBindingAdapterGoneUnless = !androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue;
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.shareCode
                        viewModelShareCode = viewModel.getShareCode();
                    }
                    // Same re-registration for slot 1, so the old model's shareCode stops
                    // triggering rebinds.
                    updateLiveDataRegistration(1, viewModelShareCode);


                    if (viewModelShareCode != null) {
                        // read viewModel.shareCode.getValue()
                        viewModelShareCodeGetValue = viewModelShareCode.getValue();
                    }


                    // Any null along model, LiveData or value leaves the text null, so the code
                    // view is cleared rather than left with a stale code.
                    if (viewModelShareCodeGetValue != null) {
                        // read viewModel.shareCode.getValue().getSharingCode()
                        stringValueOfViewModelShareCodeGetValueSharingCode = viewModelShareCodeGetValue.getSharingCode();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Example: isLoading true gives a flag of false for code and passes true for progress,
            // hiding the code while the spinner shows; progress gets the raw Boolean, which may be
            // null.
            no.calnovan.pro.util.ext.ViewExtKt.setShow(this.code, androidxViewBindingAdapterGoneUnless);
            no.calnovan.pro.util.ext.ViewExtKt.setShow(this.progress, viewModelIsLoadingGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.code, stringValueOfViewModelShareCodeGetValueSharingCode);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isLoading
        flag 1 (0x2L): viewModel.shareCode
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
