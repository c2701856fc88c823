/*
 * Loads a profile into one editable LiveData per field and writes the edited fields back through
 * the repository. getProfile fetches on an io thread, posts each field and toggles isLoading;
 * saveProfile reads the current values, sends empty strings and a zero birthday as null, and then
 * fires onProfileSaved or onErrorEvent once. Both requests are held in one CompositeDisposable
 * that is cleared with the ViewModel. The birthday is kept in epoch millis shifted by the device's
 * UTC offset, and saving removes that shift again.
 */
package no.calnovan.pro.ui.main.profile.update

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.TimeZone

import no.calnovan.pro.data.api.results.Profile
import no.calnovan.pro.data.repository.ProfileRepository
import no.calnovan.pro.util.SingleLiveEvent
import no.calnovan.pro.util.ext.addTo

import timber.log.Timber

class ProfileEditViewModel(private val profileRepo: ProfileRepository) : ViewModel() {

    private val disposables = CompositeDisposable()
    /**
     * Read once, when the ViewModel is built, for the current instant. At UTC+1 it is 3,600,000
     * ms.
     */
    private val utcOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis())

    val firstName = MutableLiveData<String>()
    val lastName = MutableLiveData<String>()

    // null is not allowed
    val birthday = MutableLiveData<Long>(0L)

    val email = MutableLiveData<String>()
    val address = MutableLiveData<String>()
    val zipCode = MutableLiveData<String>()
    val city = MutableLiveData<String>()

    val onProfileSaved = SingleLiveEvent<Unit>()

    val isLoading = MutableLiveData<Boolean>()
    val onErrorEvent = SingleLiveEvent<Unit>()

    val isEditMode = MutableLiveData<Boolean>(false)

    fun getProfile() {
        profileRepo
            .getProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.postValue(true) }
            .doFinally { isLoading.postValue(false) }
            .subscribe(
                { profile: Profile ->
                    firstName.postValue(profile.givenName)
                    lastName.postValue(profile.surname)
                    // With that offset, a birth date at 0 ms is shown as 3,600,000. A missing date
                    // becomes 0, which saveProfile treats as no birthday.
                    birthday.postValue(profile.birthDate?.let { it.time + utcOffset } ?: 0L)
                    email.postValue(profile.email)
                    // Only non-null parts are posted, so a missing address or field leaves the
                    // value it had before unchanged.
                    profile.address?.let { profileAddress ->
                        profileAddress.info?.let { address.postValue(it) }
                        profileAddress.zipCode?.let { zipCode.postValue(it) }
                        profileAddress.city?.let { city.postValue(it) }
                    }
                },
                { Timber.e(it); onErrorEvent.call() }
            )
            .addTo(disposables)
    }

    fun saveProfile() {
        profileRepo
            .saveProfile(
                firstName.value?.takeIf { it.isNotEmpty() },
                lastName.value?.takeIf { it.isNotEmpty() },
                if (birthday.value != 0L) Date(birthday.value!! - utcOffset) else null,
                email.value?.takeIf { it.isNotEmpty() },
                address.value?.takeIf { it.isNotEmpty() },
                zipCode.value?.takeIf { it.isNotEmpty() },
                city.value?.takeIf { it.isNotEmpty() }
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doFinally { isLoading.value = false }
            .subscribe(
                { onProfileSaved.call() },
                { Timber.e(it); onErrorEvent.call() }
            )
            .addTo(disposables)
    }

    override fun onCleared() {
        // Disposing pending requests stops their callbacks from touching the LiveData after the
        // ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }

}
