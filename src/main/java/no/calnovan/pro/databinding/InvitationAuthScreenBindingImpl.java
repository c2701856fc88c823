/*
 * Keeps the invitation_auth_screen views in step with InvitationAuthViewModel. The ssn text and
 * the isLoading flag flow from two MutableLiveData fields into the views, typed ssn text flows
 * back into the ssn field, and continue taps call onContinueClick. Each change only sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits under the
 * lock and updates just the views that depend on them. The bits are 0x1 for the ssn field, 0x2 for
 * isLoading, 0x4 for a new view model and 0x8 for a full invalidation.
 */
package no.calnovan.pro.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import no.calnovan.pro.R;
import no.calnovan.pro.generated.callback.OnClickListener;
import no.calnovan.pro.util.ext.ViewExtKt;

/**
 * Implements OnClickListener.Listener so the click wrapper created in the constructor can route
 * back into _internalCallbackOnClick.
 */
public class InvitationAuthScreenBindingImpl extends InvitationAuthScreenBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids to slots in the array that mapBindings fills. Slots 0 to 3 (root, ssn,
        // continueButton, progressView) are not listed and are found through their tags, which is
        // why the constructor clears those tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.backButton, 4);
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.message, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.view.View progressView;
    @Nullable
    private final android.view.View.OnClickListener onClickCallback;
    // Writes the edited ssn text back into viewModel.getSsnField()
    private InverseBindingListener ssnInverseBindingListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each text change once the watcher is attached. With no view model, or with a
            // null ssn field, the typed text is not stored anywhere.
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(ssn);
            // viewModel.getSsnField()
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSsnField = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            no.calnovan.pro.ui.invitation.InvitationAuthViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelSsnField = viewModel.getSsnField();

                if (viewModelSsnField != null) {
                    // getViewModel().getSsnField().setValue((java.lang.String) callbackArg_0)
                    viewModelSsnField.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Starts with every bit set, but the constructor replaces it at once with 0x8.
     */
    private long mDirtyFlags = -1L;

    public InvitationAuthScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private InvitationAuthScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of tracked LiveData fields, matching local ids 0 (ssn field) and 1
        // (isLoading). Views come from fixed slots, for example ssn from slot 1 and backButton
        // from slot 4.
        super(bindingComponent, root, 2
                , (com.google.android.material.button.MaterialButton) bindings[4]
                , (com.google.android.material.button.MaterialButton) bindings[2]
                , (android.widget.TextView) bindings[6]
                , (android.widget.EditText) bindings[1]
                , (android.widget.TextView) bindings[5]
                );
        this.continueButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressView = (android.view.View) bindings[3];
        this.progressView.setTag(null);
        this.ssn.setTag(null);
        setRootTag(root);
        onClickCallback = new OnClickListener(this, 1);
        // Schedules the first bind. Passes started by invalidateAll are the ones that attach the
        // click listener and the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the bits. 0x8 alone selects every block in
                // executeBindings, because each mask there (0xf, 0xe, 0xd) includes it.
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
        // Variable id 1 is the only one accepted. Any other id leaves state untouched and returns
        // false.
        if (1 == variableId) {
            setViewModel((no.calnovan.pro.ui.invitation.InvitationAuthViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable no.calnovan.pro.ui.invitation.InvitationAuthViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The OR keeps bits already pending, so swapping the model before a rebind runs does
            // not lose an earlier ssn or loading change.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called through the LiveData observers registered in executeBindings. Local id 0 was
        // registered for the ssn field and id 1 for isLoading, so the casts match those slots.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSsnField((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSsnField(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSsnField, int fieldId) {
        // Marks 0x1 only for fieldId 0. Returning true makes the base class schedule a rebind;
        // false ignores the event.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a change that arrives while views
            // are updating sets fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelIsLoadingContinueButtonAndroidStringButtonContinueContinueButtonAndroidStringButtonCont = null;
        boolean viewModelSsnFieldNotEmpty = false;
        java.lang.String viewModelSsnFieldGetValue = null;
        java.lang.Boolean viewModelIsLoadingGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSsnField = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLoading = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxMViewModelIsLoadingGetValue1 = false;
        no.calnovan.pro.ui.invitation.InvitationAuthViewModel viewModel = mViewModel;

        // With no view model, the field and its value stay null and the ssn counts as empty.
        if ((dirtyFlags & 0xfL) != 0) {

                if (viewModel != null) {
                    // read viewModel.getSsnField()
                    viewModelSsnField = viewModel.getSsnField();
                }
                // Points observer slot 0 at the current ssn LiveData so later value changes reach
                // onFieldChange.
                updateLiveDataRegistration(0, viewModelSsnField);

                if (viewModelSsnField != null) {
                    // read viewModel.getSsnField().getValue()
                    viewModelSsnFieldGetValue = viewModelSsnField.getValue();
                }

                // read !TextUtils.isEmpty(viewModel.getSsnField().getValue())
                viewModelSsnFieldNotEmpty = !TextUtils.isEmpty(viewModelSsnFieldGetValue);
            // 0x20 marks a non-empty ssn and is read below; 0x10 marks an empty one.
            if ((dirtyFlags & 0xfL) != 0) {
                if (viewModelSsnFieldNotEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // 0xe means loading state matters for a new model, a loading change or a full
            // invalidation, but not for an ssn-only change.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoading()
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    updateLiveDataRegistration(1, viewModelIsLoading);

                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading().getValue()
                        viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading().getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);

                // The button text below is null while loading and the button_continue string
                // otherwise. A null value unboxes to false, so a model whose isLoading holds null
                // shows the continue text.
                if ((dirtyFlags & 0xeL) != 0) {
                    if (androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading().getValue()) ? (null) : (continueButton.getResources().getString(R.string.button_continue))
                    viewModelIsLoadingContinueButtonAndroidStringButtonContinueContinueButtonAndroidStringButtonCont = androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue ? (null) : (continueButton.getResources().getString(R.string.button_continue));
            }
        }
        // Entered only for a non-empty ssn, the one case where the enabled state depends on
        // loading. With an empty ssn this block is skipped and the inverted flag stays false.
        if ((dirtyFlags & 0x20L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isLoading()
                    viewModelIsLoading = viewModel.isLoading();
                }
                updateLiveDataRegistration(1, viewModelIsLoading);

                if (viewModelIsLoading != null) {
                    // read viewModel.isLoading().getValue()
                    viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading().getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);

            if ((dirtyFlags & 0xeL) != 0) {
                if (androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading().getValue())
                androidxDatabindingViewDataBindingSafeUnboxMViewModelIsLoadingGetValue1 = !androidxDatabindingViewDataBindingSafeUnboxViewModelIsLoadingGetValue;
        }

        // Example: a non-empty ssn with isLoading true gives !true, which is false. The same ssn
        // with isLoading null unboxes to false and gives true. An empty ssn gives false.
        if ((dirtyFlags & 0xfL) != 0) {
            // enabled only when an ssn is entered and nothing is loading
            this.continueButton.setEnabled(viewModelSsnFieldNotEmpty ? androidxDatabindingViewDataBindingSafeUnboxMViewModelIsLoadingGetValue1 : false);
        }
        // Only passes carrying 0x8 attach listeners, so rebinds caused by data changes leave them
        // in place.
        if ((dirtyFlags & 0x8L) != 0) {

            this.continueButton.setOnClickListener(onClickCallback);
            // Installs a watcher whose only callback is ssnInverseBindingListener, closing the
            // loop from typed text back into the ssn field.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.ssn, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, ssnInverseBindingListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.continueButton, viewModelIsLoadingContinueButtonAndroidStringButtonContinueContinueButtonAndroidStringButtonCont);
            // Both helpers receive the raw Boolean, which is null when there is no view model or
            // no value yet.
            ViewExtKt.setShowProgress(this.continueButton, viewModelIsLoadingGetValue);
            ViewExtKt.setShow(this.progressView, viewModelIsLoadingGetValue);
        }
        // 0xd means the text is pushed for an ssn change, a new model or a full invalidation, but
        // not for a loading-only change.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ssn, viewModelSsnFieldGetValue);
        }
    }

    /**
     * sourceId is not checked because onClickCallback, with id 1, is the only callback created. A
     * click with no view model attached does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel
        no.calnovan.pro.ui.invitation.InvitationAuthViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onContinueClick();
        }
    }
}
