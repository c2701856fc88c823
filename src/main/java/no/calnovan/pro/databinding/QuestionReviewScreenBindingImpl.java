/*
 * Binds the question review screen's views to a QuestionReviewViewModel. Eight LiveData values,
 * seven answers plus a loading flag, are observed, and each change sets one bit in mDirtyFlags and
 * schedules a rebind. executeBindings later snapshots and clears those bits. It re-reads only the
 * LiveData whose own bit, the view-model bit 0x100 or the full-refresh bit 0x200 is set, then
 * pushes the values into the answer fields, the view in slot 9 and the submit button. Until
 * setViewModel is called, the fields receive defaults of 0 or null. Clicking the submit button
 * calls saveQuestionnaire on whatever view model is current at that moment.
 */
package no.calnovan.pro.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import no.calnovan.pro.BR;
import no.calnovan.pro.R;

public class QuestionReviewScreenBindingImpl extends QuestionReviewScreenBinding implements no.calnovan.pro.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have ids but no binding expressions get fixed slots 10 to 12 in the bindings
     * array. mapBindings fills the remaining slots 0 to 9 from the views' tags, which the
     * constructor then clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.backButton, 10);
        sViewsWithIds.put(R.id.title, 11);
        sViewsWithIds.put(R.id.questionnaireSavedMessage, 12);
    }
    // views
    @NonNull
    private final android.view.View mboundView9;
    /**
     * The layout's root view, held at slot 0 of the bindings array.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    /**
     * Public entry point: maps the inflated view tree into a 13-slot array, indices 0 to 12, and
     * hands it to the private constructor.
     */
    public QuestionReviewScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private QuestionReviewScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 8 is the number of observed local fields. It must match registration ids 0 to 7 used
        // in executeBindings and dispatched in onFieldChange.
        super(bindingComponent, root, 8
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tags that mapBindings used to locate these views, so the views' tags are free
        // once binding is set up.
        this.ageField.setTag(null);
        this.diabetesField.setTag(null);
        this.genderField.setTag(null);
        this.heartFailureField.setTag(null);
        this.hypertensionField.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 9 is typed only as View, and executeBindings only shows or hides it from the
        // loading flag.
        this.mboundView9 = (android.view.View) bindings[9];
        this.mboundView9.setTag(null);
        this.strokeField.setTag(null);
        this.submitButton.setTag(null);
        this.vascularDiseaseField.setTag(null);
        // Stores this binding on the root view's tag so the root can later be resolved back to it.
        setRootTag(root);
        // listeners
        mCallback1 = new no.calnovan.pro.generated.callback.OnClickListener(this, 1);
        // Runs last because the first rebind reads every view and mCallback1, all of which are
        // assigned by now. The full-refresh bit it sets is also the only bit that attaches the
        // click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, replaces the all-ones starting value. Bit 0x200 alone
                // is enough because every read and write mask in executeBindings includes it; for
                // example, 0x301 & 0x200 is not 0.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including one left by a change that arrived after the last snapshot, counts
        // as pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 1, the view model, is accepted; any other id returns false and changes
        // nothing.
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((no.calnovan.pro.ui.questionaire.QuestionReviewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable no.calnovan.pro.ui.questionaire.QuestionReviewViewModel ViewModel) {
        // The field is assigned before the flag is raised so that the rebind it triggers reads the
        // new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x100 is part of every read mask, so a new model makes all eight LiveData be
            // fetched again and re-registered. For example, 0x100 & 0x340 is not 0, so isLoading
            // is re-read.
            mDirtyFlags |= 0x100L;
        }
        // Uses the same id 1 that setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration id passed to updateLiveDataRegistration in
        // executeBindings. An id outside 0 to 7 returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHeartFailure((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelGender((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelAge((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelStroke((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelDiabetes((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelHypertension((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeViewModelIsLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeViewModelVascularDisease((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelHeartFailure(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelHeartFailure, int fieldId) {
        // Only a whole-value change, BR._all, marks the field dirty; any other field id returns
        // false and leaves the flags untouched.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            // Registration id 0 maps to bit 1 << 0. Returning true tells the base class that a
            // rebind is needed.
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onChangeViewModelGender(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGender, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            // Gender is registration id 1, so its bit is 1 << 1 = 0x2.
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    private boolean onChangeViewModelAge(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAge, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            // Age is registration id 2, bit 0x4. It is the one answer held as a String, not an
            // Integer.
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    private boolean onChangeViewModelStroke(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelStroke, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    private boolean onChangeViewModelDiabetes(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelDiabetes, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            // Diabetes is registration id 4, bit 0x10.
            mDirtyFlags |= 0x10L;
        }
        return true;
    }
    private boolean onChangeViewModelHypertension(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelHypertension, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            // isLoading is registration id 6, bit 0x40, even though its read block runs after
            // vascularDisease (id 7).
            mDirtyFlags |= 0x40L;
        }
        return true;
    }
    private boolean onChangeViewModelVascularDisease(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelVascularDisease, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the same lock the change handlers use. A change that
        // lands during this pass sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelHeartFailureGetValue = 0;
        int viewModelGenderGetValue = 0;
        java.lang.String viewModelAgeGetValue = null;
        int viewModelStrokeGetValue = 0;
        int viewModelDiabetesGetValue = 0;
        int viewModelHypertensionGetValue = 0;
        int viewModelVascularDiseaseGetValue = 0;
        java.lang.Boolean viewModelIsLoadingGetValue = null;
        boolean viewModelIsLoadingUnboxed = false;
        // mViewModel is read once, so every LiveData in this pass comes from the same model even
        // if setViewModel runs meanwhile.
        no.calnovan.pro.ui.questionaire.QuestionReviewViewModel viewModel = mViewModel;
        java.lang.Integer viewModelHeartFailureGetValueInt = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelHeartFailure = null;
        java.lang.Integer viewModelGenderGetValueInt = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGender = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAge = null;
        java.lang.Integer viewModelStrokeGetValueInt = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelStroke = null;
        java.lang.Integer viewModelDiabetesGetValueInt = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelDiabetes = null;
        java.lang.Integer viewModelHypertensionGetValueInt = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelHypertension = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelVascularDisease = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLoading = null;
        java.lang.Integer viewModelVascularDiseaseGetValueInt = null;

        // 0x3ff covers all ten flags. If none is set, every local keeps its default and nothing is
        // read.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Each read mask is the field's own bit plus 0x100 and 0x200; for heartFailure, 0x1 |
            // 0x100 | 0x200 = 0x301.
            if ((dirtyFlags & 0x301L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.heartFailure
                        viewModelHeartFailure = viewModel.getHeartFailure();
                    }
                    // Registration runs even when the LiveData is null. This replaces any observer
                    // left on a previous model's LiveData, and keeps onFieldChange bit 0 tied to
                    // the current one.
                    updateLiveDataRegistration(0, viewModelHeartFailure);


                    if (viewModelHeartFailure != null) {
                        // read viewModel.heartFailure.getValue()
                        viewModelHeartFailureGetValueInt = viewModelHeartFailure.getValue();
                    }
                // An empty LiveData or a missing model leaves the int at its default of 0;
                // safeUnbox is only reached with a non-null Integer.
                if (viewModelHeartFailureGetValueInt != null) {
                    // read safeUnbox(viewModel.heartFailure.getValue())
                    viewModelHeartFailureGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHeartFailureGetValueInt);
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.gender
                        viewModelGender = viewModel.getGender();
                    }
                    updateLiveDataRegistration(1, viewModelGender);


                    if (viewModelGender != null) {
                        // read viewModel.gender.getValue()
                        viewModelGenderGetValueInt = viewModelGender.getValue();
                    }
                if (viewModelGenderGetValueInt != null) {
                    // read safeUnbox(viewModel.gender.getValue())
                    viewModelGenderGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelGenderGetValueInt);
                }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.age
                        viewModelAge = viewModel.getAge();
                    }
                    updateLiveDataRegistration(2, viewModelAge);


                    // Age needs no unboxing, so a missing value stays null and is passed as null
                    // to setText.
                    if (viewModelAge != null) {
                        // read viewModel.age.getValue()
                        viewModelAgeGetValue = viewModelAge.getValue();
                    }
            }
            if ((dirtyFlags & 0x308L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.stroke
                        viewModelStroke = viewModel.getStroke();
                    }
                    updateLiveDataRegistration(3, viewModelStroke);


                    if (viewModelStroke != null) {
                        // read viewModel.stroke.getValue()
                        viewModelStrokeGetValueInt = viewModelStroke.getValue();
                    }
                if (viewModelStrokeGetValueInt != null) {
                    // read safeUnbox(viewModel.stroke.getValue())
                    viewModelStrokeGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelStrokeGetValueInt);
                }
            }
            if ((dirtyFlags & 0x310L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.diabetes
                        viewModelDiabetes = viewModel.getDiabetes();
                    }
                    updateLiveDataRegistration(4, viewModelDiabetes);


                    if (viewModelDiabetes != null) {
                        // read viewModel.diabetes.getValue()
                        viewModelDiabetesGetValueInt = viewModelDiabetes.getValue();
                    }
                if (viewModelDiabetesGetValueInt != null) {
                    // read safeUnbox(viewModel.diabetes.getValue())
                    viewModelDiabetesGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDiabetesGetValueInt);
                }
            }
            if ((dirtyFlags & 0x320L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.hypertension
                        viewModelHypertension = viewModel.getHypertension();
                    }
                    updateLiveDataRegistration(5, viewModelHypertension);


                    if (viewModelHypertension != null) {
                        // read viewModel.hypertension.getValue()
                        viewModelHypertensionGetValueInt = viewModelHypertension.getValue();
                    }
                if (viewModelHypertensionGetValueInt != null) {
                    // read safeUnbox(viewModel.hypertension.getValue())
                    viewModelHypertensionGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelHypertensionGetValueInt);
                }
            }
            if ((dirtyFlags & 0x380L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.vascularDisease
                        viewModelVascularDisease = viewModel.getVascularDisease();
                    }
                    updateLiveDataRegistration(7, viewModelVascularDisease);


                    if (viewModelVascularDisease != null) {
                        // read viewModel.vascularDisease.getValue()
                        viewModelVascularDiseaseGetValueInt = viewModelVascularDisease.getValue();
                    }
                if (viewModelVascularDiseaseGetValueInt != null) {
                    // read safeUnbox(viewModel.vascularDisease.getValue())
                    viewModelVascularDiseaseGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelVascularDiseaseGetValueInt);
                }
            }
            // Both forms of isLoading are kept: the boxed value, possibly null, for setShow and
            // setShowProgress, and the unboxed one, false by default, for enabling the button.
            if ((dirtyFlags & 0x340L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    updateLiveDataRegistration(6, viewModelIsLoading);


                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading.getValue()
                        viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
                    }
                if (viewModelIsLoadingGetValue != null) {
                    // read safeUnbox(viewModel.isLoading.getValue())
                    viewModelIsLoadingUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);
                }
            }
        }
        // Second phase. Each write mask equals the matching read mask, so a view is only written
        // in a pass where its local was actually read.
        if ((dirtyFlags & 0x304L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ageField, viewModelAgeGetValue);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            // setStringRes receives the int answer, which is 0 when there is no answer or no view
            // model.
            no.calnovan.pro.util.ext.ViewExtKt.setStringRes(this.diabetesField, viewModelDiabetesGetValue);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            no.calnovan.pro.util.ext.ViewExtKt.setStringRes(this.genderField, viewModelGenderGetValue);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            no.calnovan.pro.util.ext.ViewExtKt.setStringRes(this.heartFailureField, viewModelHeartFailureGetValue);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            no.calnovan.pro.util.ext.ViewExtKt.setStringRes(this.hypertensionField, viewModelHypertensionGetValue);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            // The boxed value goes through unchanged, so a null isLoading reaches setShow as null
            // rather than false.
            no.calnovan.pro.util.ext.ViewExtKt.setShow(this.mboundView9, viewModelIsLoadingGetValue);
            // While loading, the button is disabled and its text cleared. For example, isLoading
            // true gives enabled false and text null; false or null re-enables it and restores the
            // questionnaire_submit_button string.
            this.submitButton.setEnabled(!viewModelIsLoadingUnboxed);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.submitButton, (viewModelIsLoadingUnboxed) ? null : submitButton.getResources().getString(R.string.questionnaire_submit_button));
            no.calnovan.pro.util.ext.ViewExtKt.setShowProgress(this.submitButton, viewModelIsLoadingGetValue);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            no.calnovan.pro.util.ext.ViewExtKt.setStringRes(this.strokeField, viewModelStrokeGetValue);
        }
        // Only a full refresh attaches the listener. setViewModel does not, and needs not, because
        // the callback looks up mViewModel at click time.
        if ((dirtyFlags & 0x200L) != 0) {

            this.submitButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            no.calnovan.pro.util.ext.ViewExtKt.setStringRes(this.vascularDiseaseField, viewModelVascularDiseaseGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        no.calnovan.pro.ui.questionaire.QuestionReviewViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // sourceId is not checked, since submit is the only callback. A click before any view
        // model is set does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.saveQuestionnaire();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.heartFailure
        flag 1 (0x2L): viewModel.gender
        flag 2 (0x4L): viewModel.age
        flag 3 (0x8L): viewModel.stroke
        flag 4 (0x10L): viewModel.diabetes
        flag 5 (0x20L): viewModel.hypertension
        flag 6 (0x40L): viewModel.isLoading
        flag 7 (0x80L): viewModel.vascularDisease
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): null
    flag mapping end*/
}
