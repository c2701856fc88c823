/*
 * Two-way binds the address, city and zip code fields to three string LiveData on the view model.
 * An isLoading LiveData drives the continue button and a progress view. Typing goes back to the
 * model through three InverseBindingListeners, each of which writes its field's text into the
 * matching LiveData. Model changes come in through onFieldChange, which sets one dirty bit per
 * LiveData. executeBindings then reads those bits to re-register observers, fetch values and touch
 * only the affected views. Bits 0 to 3 stand for zipCode, city, address and isLoading, bit 4 for
 * the view model and bit 5 for a full invalidation. mDirtyFlags is shared by the setter, the
 * change callbacks and executeBindings, and each of them changes it only while holding the lock on
 * this.
 */
package no.calnovan.pro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import no.calnovan.pro.R;

@SuppressWarnings("unchecked")
public class ProfileAddressScreenBindingImpl extends ProfileAddressScreenBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only title and backButton are found by id. Slots 0 to 5 hold the root and the views that
        // carry bound expressions, which mapBindings finds by their layout tags.
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.backButton, 7);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Slot 5 is the plain view whose shown state executeBindings sets from isLoading through
     * setShow.
     */
    @Nullable
    private final android.view.View mboundView5;
    /**
     * Runs when addressField's text changes. It reads the current text and writes it into
     * viewModel.address. If there is no model yet, or getAddress returns null, the edit is
     * dropped. The write makes the LiveData notify, and a rebind follows.
     * TextViewBindingAdapter.setText skips text that is already equal, which stops this from
     * looping.
     */
    private androidx.databinding.InverseBindingListener addressFieldandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.address
            //         is viewModel.address.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(addressField);
            no.calnovan.pro.ui.profile.ProfileAddressViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAddress = viewModel.getAddress();
                if (viewModelAddress != null) {
                    // viewModel.address.setValue((java.lang.String) callbackArg_0)
                    viewModelAddress.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Same flow as the address listener, but for cityField and viewModel.city. Nothing is written
     * while the model or its LiveData is null.
     */
    private androidx.databinding.InverseBindingListener cityFieldandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.city
            //         is viewModel.city.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(cityField);
            no.calnovan.pro.ui.profile.ProfileAddressViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCity = viewModel.getCity();
                if (viewModelCity != null) {
                    // viewModel.city.setValue((java.lang.String) callbackArg_0)
                    viewModelCity.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Same flow for zipCodeField and viewModel.zipCode.
     */
    private androidx.databinding.InverseBindingListener zipCodeFieldandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.zipCode
            //         is viewModel.zipCode.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(zipCodeField);
            no.calnovan.pro.ui.profile.ProfileAddressViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelZipCode = viewModel.getZipCode();
                if (viewModelZipCode != null) {
                    // viewModel.zipCode.setValue((java.lang.String) callbackArg_0)
                    viewModelZipCode.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };

    public ProfileAddressScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 8 gives the root at 0, the five bound views at 1 to 5, title at 6 and
        // backButton at 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ProfileAddressScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 observable slots are the ids 0 to 3 that updateLiveDataRegistration uses and that
        // onFieldChange switches on.
        super(bindingComponent, root, 4
            , (android.widget.EditText) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (android.widget.EditText) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.EditText) bindings[2]
            );
        // Clears the mapping tags on each bound view, and on the root, once the views are stored.
        this.addressField.setTag(null);
        this.cityField.setTag(null);
        this.continueButton.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.zipCodeField.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 5 is contained in every read mask (0x31, 0x32, 0x34 and 0x38), so a full
                // invalidation re-reads all four LiveData and also reinstalls the text watchers.
                mDirtyFlags = 0x20L;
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
        // Id 1 is the viewModel property, the same id that setViewModel passes to
        // notifyPropertyChanged.
        if (1 == variableId) {
            setViewModel((no.calnovan.pro.ui.profile.ProfileAddressViewModel) variable);
        }
        else {
            // Any other id is refused, so a caller can tell that this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable no.calnovan.pro.ui.profile.ProfileAddressViewModel ViewModel) {
        // The model is stored before the flag is set, so the pass that the flag triggers reads the
        // new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 4 is in all four read masks, so a new or null model re-reads every LiveData and
            // moves each observer to the new instance.
            mDirtyFlags |= 0x10L;
        }
        // Announces the property change to listeners on this binding. The rebind request comes
        // after it.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, so case 0 is always
        // zipCode and case 3 is always isLoading.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelZipCode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelCity((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelAddress((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelIsLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelZipCode(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelZipCode, int fieldId) {
        // A fieldId of 0 marks a change to the whole LiveData value. Any other id returns false,
        // and no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCity(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAddress(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // sets fresh bits, and those bits trigger the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        no.calnovan.pro.ui.profile.ProfileAddressViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelZipCode = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCity = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAddress = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLoading = null;
        java.lang.String viewModelZipCodeGetValue = null;
        java.lang.String viewModelCityGetValue = null;
        java.lang.String viewModelAddressGetValue = null;
        java.lang.Boolean viewModelIsLoadingGetValue = null;
        java.lang.String continueButtonAndroidStringButtonContinue = null;
        boolean viewModelIsLoadingGetValueSafeUnbox = false;
        boolean viewModelIsLoadingGetValueSafeUnboxViewModelIsLoadingGetValueViewsContinueButtonAndroidBooleanFalseContinueButtonAndroidBooleanTrue = false;

        // 0x3f covers bits 0 to 5, which are the only bits that setters and callbacks store.
        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x31 is the zip bit, the model bit and the invalidate bit. For example, a city
            // change stores 0x2, and 0x2 & 0x31 is 0, so zipCode is left unread while 0x2 & 0x32
            // re-reads city.
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.zipCode
                    viewModelZipCode = viewModel.getZipCode();
                }
                // This runs even when viewModel is null. Registering null drops the observer left
                // from the previous model.
                updateLiveDataRegistration(0, viewModelZipCode);
                if (viewModelZipCode != null) {
                    // read viewModel.zipCode.getValue()
                    viewModelZipCodeGetValue = viewModelZipCode.getValue();
                }
            }
            // Re-reads city on bit 1, bit 4 or bit 5 and keeps slot 1 observing the current
            // LiveData.
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.city
                    viewModelCity = viewModel.getCity();
                }
                updateLiveDataRegistration(1, viewModelCity);
                if (viewModelCity != null) {
                    // read viewModel.city.getValue()
                    viewModelCityGetValue = viewModelCity.getValue();
                }
            }
            // Re-reads address on bit 2, bit 4 or bit 5, and slot 2 follows the current model.
            if ((dirtyFlags & 0x34L) != 0) {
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
            // safeUnbox turns a null isLoading into false. While loading, the button is disabled
            // and its text is null. When not loading, or when the value is null, the button is
            // enabled and shows button_continue.
            if ((dirtyFlags & 0x38L) != 0) {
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
                viewModelIsLoadingGetValueSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);
                if((dirtyFlags & 0x38L) != 0) {
                    if(viewModelIsLoadingGetValueSafeUnbox) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading.getValue()) ? null : continueButton.getResources().getString(R.string.button_continue)
                continueButtonAndroidStringButtonContinue = ((viewModelIsLoadingGetValueSafeUnbox) ? (null) : (continueButton.getResources().getString(R.string.button_continue)));
                // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoading.getValue())
                viewModelIsLoadingGetValueSafeUnboxViewModelIsLoadingGetValueViewsContinueButtonAndroidBooleanFalseContinueButtonAndroidBooleanTrue = androidx.databinding.ViewDataBinding.safeUnbox(!androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue));
            }
        }
        // Address text changes only when bit 2, 4 or 5 was set. This avoids overwriting the field
        // while another LiveData changes.
        if ((dirtyFlags & 0x34L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressField, viewModelAddressGetValue);
        }
        // The watchers are installed only on a full invalidation. They read mViewModel each time
        // they fire, so swapping the model does not need them reinstalled.
        if ((dirtyFlags & 0x20L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.addressField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, addressFieldandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.cityField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, cityFieldandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.zipCodeField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, zipCodeFieldandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cityField, viewModelCityGetValue);
        }
        // setShowProgress and setShow get the raw Boolean, which can be null, unlike the unboxed
        // value used for setEnabled.
        if ((dirtyFlags & 0x38L) != 0) {
            this.continueButton.setEnabled(viewModelIsLoadingGetValueSafeUnboxViewModelIsLoadingGetValueViewsContinueButtonAndroidBooleanFalseContinueButtonAndroidBooleanTrue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.continueButton, continueButtonAndroidStringButtonContinue);
            no.calnovan.pro.util.ext.ViewExtKt.setShowProgress(this.continueButton, viewModelIsLoadingGetValue);
            no.calnovan.pro.util.ext.ViewExtKt.setShow(this.mboundView5, viewModelIsLoadingGetValue);
        }
        // Zip text is pushed last, and only when bit 0, 4 or 5 was set.
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.zipCodeField, viewModelZipCodeGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.zipCode
        flag 1 (0x2L): viewModel.city
        flag 2 (0x4L): viewModel.address
        flag 3 (0x8L): viewModel.isLoading
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): viewModel.isLoading.getValue()?:false ? null : @string/button_continue
        flag 7 (0x80L): viewModel.isLoading.getValue()?:false ? null : @string/button_continue
    flag mapping end*/
}
