/*
 * Binds a profile editing layout to a ProfileEditViewModel in both directions. Values from the
 * model's email, first name, last name, address, city and zip code LiveData are written into
 * EditTexts, an edit-mode flag enables the fields, and a loading flag swaps a progress bar against
 * the form. Typed text flows back through InverseBindingListeners that call setValue on the
 * matching LiveData. Change notices set bits in the shared mDirtyFlags mask under the object's
 * lock. executeBindings takes and clears that mask, re-reads and re-registers only the LiveData
 * whose bits are set, and touches only the views those bits affect. The constructor ends with
 * invalidateAll so the first pass binds everything and attaches the text watchers.
 */
package no.calnovan.pro.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import no.calnovan.pro.R;

/**
 * Concrete binding for the profile edit screen. The superclass holds the public view fields
 * (addressField, cityField and the rest) that the private constructor passes up, and mViewModel,
 * which the inverse listeners and executeBindings read.
 */
public class ProfileEditScreenBindingImpl extends ProfileEditScreenBinding  {

    /**
     * No included sub-layouts, so mapBindings is given null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array built by mapBindings, for views that have an id
     * but no binding expression. The constructor casts each slot by index, so a number here must
     * stay in step with that cast. For example, backButton goes to slot 10, which becomes the
     * third super argument as a MaterialButton.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.backButton, 10);
        sViewsWithIds.put(R.id.actionButton, 11);
        sViewsWithIds.put(R.id.startGuideline, 12);
        sViewsWithIds.put(R.id.endGuideline, 13);
        sViewsWithIds.put(R.id.title, 14);
        sViewsWithIds.put(R.id.emailError, 15);
        sViewsWithIds.put(R.id.countryField, 16);
        sViewsWithIds.put(R.id.deleteUserButton, 17);
    }
    /**
     * Slot 0, the layout root; it is only cleared of its tag and not otherwise bound.
     */
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    /**
     * Slot 1, made VISIBLE while isLoading is true and GONE otherwise.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView1;
    /**
     * Slot 2, the form container; its visibility is always the opposite of the progress bar's.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
    // Inverse bindings: push the edited text back into the view model's LiveData
    private androidx.databinding.InverseBindingListener addressFieldandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies the address field's current text into viewModel.address. If the view model or its
        // address LiveData is null, the edit is dropped silently. LiveData.setValue must run on
        // the main thread, which holds because TextWatcher callbacks fire on the UI thread. The
        // resulting change notice rebinds addressField. TextViewBindingAdapter.setText skips text
        // equal to what is shown, so this round trip does not loop.
        @Override
        public void onChange() {
            // Inverse of viewModel.address
            //         is viewModel.address.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(addressField);
            // localize variables for thread safety
            // viewModel.address
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAddress = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            no.calnovan.pro.ui.main.profile.update.ProfileEditViewModel viewModel = mViewModel;



            // mViewModel is read once into a local above, so a concurrent setViewModel cannot swap
            // the model between this null check and the getter call.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelAddress = viewModel.getAddress();
                if (viewModelAddress != null) {
                    // read viewModel.address.setValue((java.lang.String) callbackArg_0)
                    viewModelAddress.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener cityFieldandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same write-back as for address, for city: the text is kept only when both the view model
        // and its city LiveData are non-null.
        @Override
        public void onChange() {
            // Inverse of viewModel.city
            //         is viewModel.city.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(cityField);
            // localize variables for thread safety
            // viewModel.city
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCity = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            no.calnovan.pro.ui.main.profile.update.ProfileEditViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelCity = viewModel.getCity();
                if (viewModelCity != null) {
                    // read viewModel.city.setValue((java.lang.String) callbackArg_0)
                    viewModelCity.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener emailFieldandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same write-back for email: the text is dropped when the view model or its email LiveData
        // is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.email
            //         is viewModel.email.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(emailField);
            // localize variables for thread safety
            // viewModel
            no.calnovan.pro.ui.main.profile.update.ProfileEditViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.email
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelEmail = viewModel.getEmail();
                if (viewModelEmail != null) {
                    // read viewModel.email.setValue((java.lang.String) callbackArg_0)
                    viewModelEmail.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener firstNameFieldandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same write-back for first name: the text is dropped when the view model or its firstName
        // LiveData is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.firstName
            //         is viewModel.firstName.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(firstNameField);
            // localize variables for thread safety
            // viewModel.firstName
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFirstName = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            no.calnovan.pro.ui.main.profile.update.ProfileEditViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelFirstName = viewModel.getFirstName();
                if (viewModelFirstName != null) {
                    // read viewModel.firstName.setValue((java.lang.String) callbackArg_0)
                    viewModelFirstName.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener lastNameFieldandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same write-back for last name: the text is dropped when the view model or its lastName
        // LiveData is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.lastName
            //         is viewModel.lastName.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(lastNameField);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.lastName
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLastName = null;
            // viewModel
            no.calnovan.pro.ui.main.profile.update.ProfileEditViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelLastName = viewModel.getLastName();
                if (viewModelLastName != null) {
                    // read viewModel.lastName.setValue((java.lang.String) callbackArg_0)
                    viewModelLastName.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener zipCodeFieldandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same write-back for zip code: the text is dropped when the view model or its zipCode
        // LiveData is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.zipCode
            //         is viewModel.zipCode.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(zipCodeField);
            // localize variables for thread safety
            // viewModel
            no.calnovan.pro.ui.main.profile.update.ProfileEditViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.zipCode
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelZipCode = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelZipCode = viewModel.getZipCode();
                if (viewModelZipCode != null) {
                    // read viewModel.zipCode.setValue((java.lang.String) callbackArg_0)
                    viewModelZipCode.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * mapBindings walks the inflated tree into an 18-slot array. That count must be one more than
     * the highest slot used, 17 for deleteUserButton. Slots 0 to 9 are views carrying binding
     * expressions, and slots 10 to 17 come from sViewsWithIds.
     */
    public ProfileEditScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ProfileEditScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of observed LiveData slots, which match the localFieldId cases 0 to
        // 7 in onFieldChange. The view arguments must follow the superclass constructor's
        // parameter order.
        super(bindingComponent, root, 8
            , (MaterialButton) bindings[11]
            , (EditText) bindings[7]
            , (MaterialButton) bindings[10]
            , (EditText) bindings[5]
            , (EditText) bindings[9]
            , (android.widget.TextView) bindings[16]
            , (MaterialButton) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (EditText) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (EditText) bindings[3]
            , (EditText) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (EditText) bindings[8]
            );
        // Clears the layout tags mapBindings used to find the bound views, so none keeps a
        // leftover tag.
        this.addressField.setTag(null);
        this.birthdayField.setTag(null);
        this.cityField.setTag(null);
        this.emailField.setTag(null);
        this.firstNameField.setTag(null);
        this.lastNameField.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.zipCodeField.setTag(null);
        // Stores this binding on the root view so later binding lookups on that view return this
        // instance.
        setRootTag(root);
        // Schedules the first full pass: bit 0x200 forces every branch in executeBindings,
        // including attaching the text watchers.
        invalidateAll();
    }

    /**
     * Assigns, rather than ORs, the single bit 0x200. Every mask tested in executeBindings (0x3ff,
     * 0x301 to 0x380 and 0x200) contains that bit, so this alone makes the next pass re-read all
     * eight LiveData and rebind every view. requestRebind runs outside the lock.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * True while any bit is still set. executeBindings zeroes the mask when it starts a pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 1, the same id passed to notifyPropertyChanged in setViewModel, is handled.
     * Any other id returns false so the caller knows the variable does not belong to this layout.
     * A value of the wrong type would fail on the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((no.calnovan.pro.ui.main.profile.update.ProfileEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model first, then sets bit 0x100, which is part of every per-LiveData mask. The
     * next pass therefore fetches all eight LiveData from the new model and moves the observers
     * over to them. notifyPropertyChanged(1) tells listeners of the bindable viewModel property.
     * Passing null is allowed: fields then bind to null text, disabled and not loading.
     */
    @Override
    public void setViewModel(@Nullable no.calnovan.pro.ui.main.profile.update.ProfileEditViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration in executeBindings. Order: 0
     * email, 1 isEditMode, 2 address, 3 isLoading, 4 zipCode, 5 lastName, 6 firstName, 7 city. A
     * true result means a dirty bit was set and a rebind is wanted, while an unknown slot returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEmail((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsEditMode((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelAddress((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelIsLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelZipCode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelLastName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelFirstName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelCity((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the LiveData's whole value changed. Only then is bit 0x1 set for email, and
     * any other fieldId is ignored.
     */
    private boolean onChangeViewModelEmail(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 marks the edit-mode flag, which drives setEnabled on all seven input fields.
     */
    private boolean onChangeViewModelIsEditMode(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsEditMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 marks the address value.
     */
    private boolean onChangeViewModelAddress(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 marks the loading flag, which drives both visibility swaps.
     */
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 marks zip code, 0x20 last name, 0x40 first name and 0x80 city in the handlers that
     * follow.
     */
    private boolean onChangeViewModelZipCode(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelZipCode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLastName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelLastName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFirstName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelFirstName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCity(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * The mask is copied and zeroed under the lock. A LiveData change that arrives mid-pass then
     * sets fresh bits and schedules another pass instead of being wiped out.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults cover a null view model or LiveData: text fields get null text, fields are
        // disabled, and loading counts as false.
        java.lang.String viewModelEmailGetValue = null;
        java.lang.Boolean viewModelIsEditModeGetValueBoxed = null;
        boolean viewModelIsEditModeGetValue = false;
        java.lang.String viewModelAddressGetValue = null;
        java.lang.Boolean viewModelIsLoadingGetValue = null;
        boolean viewModelIsLoadingGetValueUnboxed = false;
        java.lang.String viewModelZipCodeGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsEditMode = null;
        java.lang.String viewModelLastNameGetValue = null;
        no.calnovan.pro.ui.main.profile.update.ProfileEditViewModel viewModel = mViewModel;
        java.lang.String viewModelFirstNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAddress = null;
        int viewModelIsLoadingGetValueViewModelIsLoadingGetValue0 = 0;
        int viewModelIsLoadingGetValueViewGoneViewVisible = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLoading = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelZipCode = null;
        java.lang.String viewModelCityGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelLastName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFirstName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCity = null;

        // 0x3ff covers bits 0 to 9, so this block runs when any LiveData, the view model or the
        // initial-bind bit is dirty.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Each mask pairs one LiveData bit with 0x100 (new model) and 0x200 (initial pass).
            // For example, 0x301 = 0x200 | 0x100 | 0x1, so email is re-read on its own change,
            // after setViewModel, or on the first bind.
            if ((dirtyFlags & 0x301L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.email
                        viewModelEmail = viewModel.getEmail();
                    }
                // Runs even when viewModelEmail is null. Slot 0 then observes nothing, and any
                // observer on a previous model's email LiveData is dropped.
                updateLiveDataRegistration(0, viewModelEmail);


                if (viewModelEmail != null) {
                    // read viewModel.email.getValue()
                    viewModelEmailGetValue = viewModelEmail.getValue();
                }
            }
            // safeUnbox below turns a null Boolean into false, so the fields stay disabled until
            // isEditMode holds true.
            if ((dirtyFlags & 0x302L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isEditMode
                        viewModelIsEditMode = viewModel.isEditMode();
                    }
                updateLiveDataRegistration(1, viewModelIsEditMode);


                if (viewModelIsEditMode != null) {
                    // read viewModel.isEditMode.getValue()
                    viewModelIsEditModeGetValueBoxed = viewModelIsEditMode.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isEditMode.getValue())
                viewModelIsEditModeGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsEditModeGetValueBoxed);
            }
            if ((dirtyFlags & 0x304L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.address
                        viewModelAddress = viewModel.getAddress();
                    }
                updateLiveDataRegistration(2, viewModelAddress);


                if (viewModelAddress != null) {
                    // read viewModel.address.getValue()
                    viewModelAddressGetValue = viewModelAddress.getValue();
                }
            }
            // After unboxing, true yields ProgressBar VISIBLE and form GONE, and false yields the
            // reverse, so exactly one of the two is shown.
            if ((dirtyFlags & 0x308L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel.isLoading();
                    }
                updateLiveDataRegistration(3, viewModelIsLoading);


                if (viewModelIsLoading != null) {
                    // read viewModel.isLoading.getValue()
                    viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading.getValue())
                viewModelIsLoadingGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);
                if((dirtyFlags & 0x308L) != 0) {
                    if(viewModelIsLoadingGetValueUnboxed) {
                            dirtyFlags |= 0x2800L;
                    }
                    else {
                            dirtyFlags |= 0x1400L;
                    }
                }


                // read isLoading ? View.VISIBLE : View.GONE
                viewModelIsLoadingGetValueViewModelIsLoadingGetValue0 = ((viewModelIsLoadingGetValueUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read isLoading ? View.GONE : View.VISIBLE
                viewModelIsLoadingGetValueViewGoneViewVisible = ((viewModelIsLoadingGetValueUnboxed) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x310L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.zipCode
                        viewModelZipCode = viewModel.getZipCode();
                    }
                updateLiveDataRegistration(4, viewModelZipCode);


                if (viewModelZipCode != null) {
                    // read viewModel.zipCode.getValue()
                    viewModelZipCodeGetValue = viewModelZipCode.getValue();
                }
            }
            if ((dirtyFlags & 0x320L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.lastName
                        viewModelLastName = viewModel.getLastName();
                    }
                updateLiveDataRegistration(5, viewModelLastName);


                if (viewModelLastName != null) {
                    // read viewModel.lastName.getValue()
                    viewModelLastNameGetValue = viewModelLastName.getValue();
                }
            }
            if ((dirtyFlags & 0x340L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.firstName
                        viewModelFirstName = viewModel.getFirstName();
                    }
                updateLiveDataRegistration(6, viewModelFirstName);


                if (viewModelFirstName != null) {
                    // read viewModel.firstName.getValue()
                    viewModelFirstNameGetValue = viewModelFirstName.getValue();
                }
            }
            if ((dirtyFlags & 0x380L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.city
                        viewModelCity = viewModel.getCity();
                    }
                updateLiveDataRegistration(7, viewModelCity);


                if (viewModelCity != null) {
                    // read viewModel.city.getValue()
                    viewModelCityGetValue = viewModelCity.getValue();
                }
            }
        }
        // birthdayField follows edit mode like the other inputs, though no text of it is bound
        // here.
        if ((dirtyFlags & 0x302L) != 0) {

            this.addressField.setEnabled(viewModelIsEditModeGetValue);
            this.birthdayField.setEnabled(viewModelIsEditModeGetValue);
            this.cityField.setEnabled(viewModelIsEditModeGetValue);
            this.emailField.setEnabled(viewModelIsEditModeGetValue);
            this.firstNameField.setEnabled(viewModelIsEditModeGetValue);
            this.lastNameField.setEnabled(viewModelIsEditModeGetValue);
            this.zipCodeField.setEnabled(viewModelIsEditModeGetValue);
        }
        // An address value of null is passed through to the adapter as is.
        if ((dirtyFlags & 0x304L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressField, viewModelAddressGetValue);
        }
        // Watchers are attached only on the initial pass (bit 0x200 alone). The listener objects
        // are fixed fields that read mViewModel when they fire, so a later setViewModel needs no
        // reattachment.
        if ((dirtyFlags & 0x200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.addressField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, addressFieldandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.cityField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cityFieldandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailFieldandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.firstNameField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, firstNameFieldandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.lastNameField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, lastNameFieldandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.zipCodeField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, zipCodeFieldandroidTextAttrChanged);
        }
        // City, email, first name, last name and zip code each rebind only when their own bit,
        // 0x100 or 0x200 is set.
        if ((dirtyFlags & 0x380L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cityField, viewModelCityGetValue);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailField, viewModelEmailGetValue);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstNameField, viewModelFirstNameGetValue);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastNameField, viewModelLastNameGetValue);
        }
        // Both visibilities are set together from the same unboxed isLoading value.
        if ((dirtyFlags & 0x308L) != 0) {

            this.mboundView1.setVisibility(viewModelIsLoadingGetValueViewModelIsLoadingGetValue0);
            this.mboundView2.setVisibility(viewModelIsLoadingGetValueViewGoneViewVisible);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.zipCodeField, viewModelZipCodeGetValue);
        }
    }
    // bits 0-7: the view model's LiveData fields, bit 8: viewModel, bit 9: initial binding
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
