/*
 * Holds the address form fields as LiveData and sends them, together with the name, birthday and
 * email passed in, to ProfileRepository.saveProfile on an IO thread. Results come back on the main
 * thread. Progress, success and failure reach the UI through isLoading, onProfileSaved and
 * onErrorEvent. Each save subscription is added to disposables so that onCleared can dispose it.
 */
package no.calnovan.pro.ui.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.TimeZone
import no.calnovan.pro.data.repository.ProfileRepository
import no.calnovan.pro.util.SingleLiveEvent
import no.calnovan.pro.util.ext.addTo
import timber.log.Timber

class ProfileAddressViewModel(private val profileRepo: ProfileRepository) :
    ViewModel() {

    private val disposables = CompositeDisposable()

    // Local time zone offset in milliseconds, which ProfileInfoViewModel added to the birth date
    private val utcOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis())

    val address = MutableLiveData<String>()
    val zipCode = MutableLiveData<String>()
    val city = MutableLiveData<String>()
    val onProfileSaved = SingleLiveEvent<Unit>()
    val isLoading = MutableLiveData<Boolean>()
    val onErrorEvent = SingleLiveEvent<Unit>()

    /**
     * Saves the collected profile data; empty address fields are sent as null.
     */
    fun saveProfile(
        firstName: String,
        lastName: String,
        birthdate: Long,
        email: String?
    ) {
        profileRepo
            .saveProfile(
                firstName,
                lastName,
                if (birthdate == 0L) null else Date(birthdate - utcOffset),
                email,
                if (address.value.isNullOrEmpty()) null else address.value,
                if (zipCode.value.isNullOrEmpty()) null else zipCode.value,
                if (city.value.isNullOrEmpty()) null else city.value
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
        // Disposes any save still in flight, so no event fires after the ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }

}
