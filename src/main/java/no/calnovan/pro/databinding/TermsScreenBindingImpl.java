/*
 * Keeps the terms screen's agree button and loading overlay in step with the isLoading and
 * isTermsRead LiveData of a TermsViewModel. Setting the view model, or a change in either
 * LiveData, sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears
 * those bits under the lock and updates only the views that the set bits affect. The button is
 * enabled only when not loading and the terms are read. While loading, its label is cleared and
 * the progress state and overlay are shown.
 */
package no.calnovan.pro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import no.calnovan.pro.R;
import no.calnovan.pro.ui.terms.TermsViewModel;
import no.calnovan.pro.util.ext.ViewExtKt;

public class TermsScreenBindingImpl extends TermsScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of the unbound views to slots 3 to 6 of the bindings array; slots 0 to 2 (root,
     * agree button, overlay) are not in this map.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.backButton, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.termsScrollView, 5);
        sViewsWithIds.put(R.id.webView, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.view.View overlayView;

    // holder for flag of current pass.
    private long mDirtyFlags = -1L;

    public TermsScreenBindingImpl(@Nullable
                                  androidx.databinding.DataBindingComponent bindingComponent, @NonNull
                                  View root) {
        // The bindings array has 7 slots, one for each view index read in the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private TermsScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
                                   View root,
                                   Object[] bindings) {
        // The 2 is the count of observed LiveData fields, matching registration slots 0
        // (isTermsRead) and 1 (isLoading).
        super(bindingComponent, root, 2
                , (com.google.android.material.button.MaterialButton) bindings[1]
                , (com.google.android.material.button.MaterialButton) bindings[3]
                , (android.widget.ScrollView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.webkit.WebView) bindings[6]
        );
        this.agreeButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.overlayView = (android.view.View) bindings[2];
        this.overlayView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 means a full refresh, next to 0x1 (isTermsRead), 0x2 (isLoading) and 0x4
            // (view model); it falls inside both the 0xf and 0xe masks, so the first pass after
            // construction sets every view and observer.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 1 is the view model; any other id changes nothing and returns false.
        if (1 == variableId) {
            setViewModel((no.calnovan.pro.ui.terms.TermsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable no.calnovan.pro.ui.terms.TermsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x4 makes the next pass re-read both LiveData from the new model; with a null
            // model both read as false, so the button shows its label but stays disabled.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; any other slot is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelIsTermsRead((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelIsLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelIsTermsRead(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsTermsRead, int fieldId) {
        // fieldId 0 means the LiveData value itself changed; only then is bit 0x1 set and true
        // returned.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelIsLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        // Same rule as above, marking bit 0x2 for isLoading.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing the flags under the lock means a change that arrives during
            // this pass schedules a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TermsViewModel viewModel = mViewModel;
        boolean agreeButtonEnabled = false;
        java.lang.Boolean viewModelIsLoadingValue;
        java.lang.String agreeButtonAndroidStringButtonAgree;
        boolean notLoading;

        // Any of bits 0x1 to 0x8 needs isLoading, because the enabled state depends on it even
        // when only isTermsRead changed.
        if ((dirtyFlags & 0xfL) != 0) {
            MutableLiveData<java.lang.Boolean> viewModelIsLoading;
            if (viewModel != null) {
                viewModelIsLoading = viewModel.isLoading();
            } else {
                viewModelIsLoading = null;
            }
            // Registering slot 1 on each pass points the observer at the current model's LiveData.
            updateLiveDataRegistration(1, viewModelIsLoading);
            if (viewModelIsLoading != null) {
                viewModelIsLoadingValue = viewModelIsLoading.getValue();
            } else {
                viewModelIsLoadingValue = null;
            }
            // safeUnbox turns null into false, so a missing or unset isLoading counts as not
            // loading.
            boolean loading = ViewDataBinding.safeUnbox(viewModelIsLoadingValue);
            // Bits 0x80 and 0x40 record which branch was taken; nothing later in this method tests
            // them.
            if ((dirtyFlags & 0xeL) != 0) {
                dirtyFlags |= loading ? 0x80L : 0x40L;
            }
            // the label is only shown while not loading
            agreeButtonAndroidStringButtonAgree = (dirtyFlags & 0xeL) != 0 && !loading
                    ? agreeButton.getResources().getString(R.string.button_agree)
                    : null;
            notLoading = !loading;
            // Bit 0x20 (not loading) gates the isTermsRead read below; 0x10 (loading) skips it.
            if ((dirtyFlags & 0xfL) != 0) {
                if (!loading) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        } else {
            notLoading = false;
            viewModelIsLoadingValue = null;
            agreeButtonAndroidStringButtonAgree = null;
        }

        boolean viewModelIsTermsReadValue;
        // isTermsRead is only observed while not loading
        if ((dirtyFlags & 0x20L) != 0) {
            MutableLiveData<java.lang.Boolean> viewModelIsTermsRead;
            if (viewModel != null) {
                viewModelIsTermsRead = viewModel.isTermsRead();
            } else {
                viewModelIsTermsRead = null;
            }
            updateLiveDataRegistration(0, viewModelIsTermsRead);
            viewModelIsTermsReadValue = ViewDataBinding.safeUnbox(
                    viewModelIsTermsRead != null ? viewModelIsTermsRead.getValue() : null);
        } else {
            // While loading, terms-read counts as false, so the button ends up disabled.
            viewModelIsTermsReadValue = false;
        }

        long enabledFlags = dirtyFlags & 0xfL;
        // Example: not loading with isTermsRead true gives enabled; isLoading true keeps it false
        // whatever isTermsRead holds.
        if (enabledFlags != 0 && notLoading) {
            agreeButtonEnabled = viewModelIsTermsReadValue;
        }
        if (enabledFlags != 0) {
            this.agreeButton.setEnabled(agreeButtonEnabled);
        }
        // Text, progress and overlay depend only on isLoading, so a change to isTermsRead alone
        // (bit 0x1) skips them.
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.agreeButton, agreeButtonAndroidStringButtonAgree);
            // The raw Boolean is passed here, so these helpers receive null when there is no model
            // or no value.
            ViewExtKt.setShowProgress(this.agreeButton, viewModelIsLoadingValue);
            ViewExtKt.setShow(this.overlayView, viewModelIsLoadingValue);
        }
    }
}
