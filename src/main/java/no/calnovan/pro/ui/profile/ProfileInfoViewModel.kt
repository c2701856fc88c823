/*
 * Loads the user's profile off the main thread and exposes its fields to the profile screen.
 * getProfile subscribes to the repository on the IO scheduler and handles the result on the main
 * thread; it posts each field to LiveData and stores the address in a plain property. The
 * subscription is held in a CompositeDisposable that onCleared clears.
 */
package no.calnovan.pro.ui.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import no.calnovan.pro.data.api.results.Profile
import no.calnovan.pro.data.repository.ProfileRepository
import no.calnovan.pro.util.ext.addTo
import timber.log.Timber
import java.util.TimeZone

class ProfileInfoViewModel(
    private val profileRepo: ProfileRepository,
) : ViewModel() {

    private val disposables = CompositeDisposable()

    // Local time zone offset in milliseconds, added to the birth date timestamp
    private val utcOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis())

    val firstName = MutableLiveData<String?>()
    val lastName = MutableLiveData<String?>()
    /**
     * Zero is both the starting value and the value posted when the profile has no birth date.
     */
    val birthday = MutableLiveData(0L)
    val email = MutableLiveData<String?>()

    /**
     * Not LiveData, so nothing is notified when getProfile sets it.
     */
    var address: Profile.Address? = null

    fun getProfile() {
        profileRepo.getProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { profile ->
                    firstName.postValue(profile.givenName)
                    lastName.postValue(profile.surname)
                    // With an offset of 3600000, a birth date of 0 ms is posted as 3600000.
                    birthday.postValue(
                        profile.birthDate?.time?.let { it + utcOffset } ?: 0
                    )
                    email.postValue(profile.email)
                    address = profile.address
                },
                { e ->
                    Timber.e(e)
                }
            )
            .addTo(disposables)
    }

    override fun onCleared() {
        // Disposing the request here keeps its callbacks from posting after the ViewModel is
        // cleared.
        disposables.clear()
        super.onCleared()
    }
}
