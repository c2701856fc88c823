package no.calnovan.pro.ui.introduction

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import no.calnovan.pro.data.api.results.Organization
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.data.repository.ProfileRepository
import no.calnovan.pro.util.SingleLiveEvent
import no.calnovan.pro.util.ext.addTo
import timber.log.Timber

class IntroductionViewModel(
    private val profileRepository: ProfileRepository,
    private val prefs: AppPreferences
) : ViewModel() {

    private val disposables = CompositeDisposable()
    private val loading = MutableLiveData(false)

    /**
     * One-shot, so returning to the introduction screen does not navigate on again.
     */
    val organization = SingleLiveEvent<Organization>()
    val organizationError = SingleLiveEvent<Unit>()

    fun isLoading(): LiveData<Boolean> = loading

    /**
     * Fetches the organization of the account just signed in with an invite code. Its API root is
     * kept as the dynamic base URL, which wiping the data of a pro user clears again.
     */
    fun getOrganization() {
        profileRepository.getOrganization()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loading.postValue(true) }
            .doFinally { loading.postValue(false) }
            .subscribe({
                prefs.dynamicBaseURL = it.clientApiRoot
                organization.value = it
            }, {
                Timber.e(it)
                organizationError.call()
            }).addTo(disposables)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
