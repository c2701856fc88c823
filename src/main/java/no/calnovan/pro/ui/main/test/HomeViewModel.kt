/*
 * Holds home-screen state and exposes pro mode, testing-state changes, questionnaire requests and
 * app-update results to the UI through LiveData. The subscriptions made by
 * subscribeForTestingStateChanges and checkQuestionnaire share one CompositeDisposable. Both
 * unsubscribeFromState and onCleared clear it, and because clear keeps the container usable,
 * subscribing again afterwards still works. Test starts and notification updates pass straight to
 * InvestigationStateManager.
 */
package no.calnovan.pro.ui.main.test

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import no.calnovan.pro.data.frc.FirebaseConfigHelper
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.data.repository.ProfileRepository
import no.calnovan.pro.service.InvestigationStateManager
import no.calnovan.pro.service.helpers.InvestigationState
import no.calnovan.pro.service.helpers.TestingState
import no.calnovan.pro.util.SingleLiveEvent
import no.calnovan.pro.util.ext.addTo
import no.calnovan.pro.util.logError
import timber.log.Timber

class HomeViewModel(
    private val prefs: AppPreferences,
    private val investigationState: InvestigationState,
    private val investigationStateManager: InvestigationStateManager,
    private val profileRepo: ProfileRepository,
    private val firebaseConfigHelper: FirebaseConfigHelper
) : ViewModel() {
    private val disposables = CompositeDisposable()

    /**
     * Read once at construction, so later changes to prefs.isProMode do not show here unless the
     * value is set again.
     */
    val isProMode = MutableLiveData(prefs.isProMode)
    val testingState = SingleLiveEvent<TestingState>()
    val questionnaireRequested = SingleLiveEvent<Unit>()
    val appUpdateRequired = SingleLiveEvent<Boolean>()

    /**
     * Reads preferences on each access, so it follows the saved state rather than the last value
     * posted to testingState.
     */
    val isTestReturn: Boolean
        get() = prefs.testingState == TestingState.IN_PROGRESS

    val ignoreQuestionnaire: Boolean
        get() = prefs.ignoreQuestionnaire

    fun startNewTest() {
        investigationStateManager.startNewTest()
    }

    /**
     * Each call adds its own subscription, so calling it twice without unsubscribing posts every
     * state change twice.
     */
    fun subscribeForTestingStateChanges() {
        investigationState.getTestingStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ testingState.value = it }, { it.logError() })
                .addTo(disposables)
    }

    fun unsubscribeFromState() {
        disposables.clear()
    }

    fun checkQuestionnaire() {
        profileRepo.requestQuestionnaire()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { if (it.shouldAskQuestionnaire == true) questionnaireRequested.call() else prefs.ignoreQuestionnaire = true },
                        { Timber.e(it) }
                )
                .addTo(disposables)
    }

    fun updateForegroundNotificationData() {
        investigationStateManager.updateForegroundNotificationData()
    }

    fun checkAppUpdateRequired() {
        appUpdateRequired.value = firebaseConfigHelper.checkAppUpdateRequired()
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
