/*
 * Loads the user's profile when checkProfile is called. It exposes, as LiveData, whether
 * onboarding is required, a loading flag and a one-shot error event. The repository call runs on
 * the IO scheduler, and its results are delivered on the main thread, where LiveData values can be
 * assigned directly. Each subscription is added to disposables, which onCleared empties.
 */
package no.calnovan.pro.ui.terms

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import no.calnovan.pro.data.repository.ProfileRepository
import no.calnovan.pro.util.SingleLiveEvent
import no.calnovan.pro.util.ext.addTo
import timber.log.Timber

/**
 * ViewModel for the [TermsFragment].
 */
class TermsViewModel(private val profileRepo: ProfileRepository) : ViewModel() {
    private val disposables = CompositeDisposable()

    val isLoading = MutableLiveData<Boolean>()
    val onErrorEvent = SingleLiveEvent<Unit>()

    /**
     * Whether the user's profile requires onboarding.
     */
    val isOnboardingRequired = MutableLiveData<Boolean>()

    /**
     * Whether the user has read the terms.
     */
    val isTermsRead = MutableLiveData<Boolean>(false)

    fun checkProfile() {
        profileRepo.getProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.value = true }
                .doFinally { isLoading.value = false }
                .subscribe({
                    // Comparing with true maps a null onBoardingRequired to false.
                    isOnboardingRequired.value = it.onBoardingRequired == true
                }, {
                    Timber.e(it)
                    // The error is logged, and only a one-shot event reaches the UI;
                    // isOnboardingRequired keeps its previous value.
                    onErrorEvent.call()
                }).addTo(disposables)
    }

    override fun onCleared() {
        // Clearing disposes any pending profile request, so its callbacks do not write LiveData
        // after the ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }
}
