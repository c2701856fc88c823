/*
 * Loads the user's organization and then its logo on the IO scheduler, delivering results on the
 * main thread through LiveData. The fragment links the two steps by calling getOrgLogo for each
 * organization it observes. Both requests log failures and fire organizationLogoError, so a single
 * error signal covers a missing organization, a failed download and undecodable bytes.
 * Subscriptions are collected in disposables and dropped when the view model is cleared.
 */
package no.calnovan.pro.ui.questionaire

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import no.calnovan.pro.data.api.results.UserOrganization
import no.calnovan.pro.data.repository.ProfileRepository
import no.calnovan.pro.util.SingleLiveEvent
import no.calnovan.pro.util.ext.addTo

import timber.log.Timber

class QuestionIntroViewModel(
    private val profileRepository: ProfileRepository,
) : ViewModel() {

    /**
     * This holds every subscription started here, so onCleared can stop them together.
     */
    private val disposables = CompositeDisposable()

    // region Live Data

    val userOrganization = MutableLiveData<UserOrganization>()
    val organizationLogo = MutableLiveData<Bitmap>()
    /**
     * This is fired with call() and carries no value; observers only need to know that a fallback
     * logo is due.
     */
    val organizationLogoError = SingleLiveEvent<Unit>()

    // endregion

    fun loadUserOrganization() {
        profileRepository.getUserOrganization()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // postValue is used even though delivery is already on the main thread, which
                // defers the update to a later main-loop pass.
                userOrganization.postValue(it)
            }, { throwable ->
                Timber.e(throwable)
                // A failed organization load also shows the default logo, because no logo request
                // will follow.
                organizationLogoError.call()
            }).addTo(disposables)
    }

    fun getOrgLogo(organizationId: String) {
        profileRepository.getOrganizationLogo(organizationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // decodeByteArray returns null for data it cannot decode. That case is sent to
                // organizationLogoError instead of being posted as the logo.
                val img = it.bytes().let { bytes -> BitmapFactory.decodeByteArray(bytes, 0, bytes.size)}
                if (img == null) organizationLogoError.call() else organizationLogo.postValue(img)
            }, { throwable ->
                Timber.e(throwable)
                organizationLogoError.call()
            }).addTo(disposables)
    }

    override fun onCleared() {
        // Clearing stops pending requests, so their callbacks cannot post to LiveData after the
        // view model is gone.
        disposables.clear()
        super.onCleared()
    }

}
