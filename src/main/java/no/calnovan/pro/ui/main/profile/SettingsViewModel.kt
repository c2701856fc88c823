/*
 * Holds the settings screen's logout logic and pro-mode flag. stopSensorSetup first stops testing.
 * On success it calls clearData on the main thread, which resets the stored auth mode and wipes
 * data on the io scheduler. Afterwards it fires onTestStopped for the fragment to observe. Every
 * subscription is added to disposables, which onCleared clears.
 */
package no.calnovan.pro.ui.main.profile

import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import no.calnovan.pro.data.model.AuthMode
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.service.InvestigationStateManager
import no.calnovan.pro.service.helpers.InvestigationState
import no.calnovan.pro.service.helpers.TestingState
import no.calnovan.pro.util.SingleLiveEvent
import no.calnovan.pro.util.ext.addTo
import no.calnovan.pro.util.logError

class SettingsViewModel(
    private val investigationState: InvestigationState,
    private val investigationStateManager: InvestigationStateManager,
    private val prefs: AppPreferences
) : ViewModel() {

    private val disposables = CompositeDisposable()

    val onTestStopped = SingleLiveEvent<Unit>()

    /**
     * Read from InvestigationState on every access, not cached.
     */
    val testingState: TestingState
        get() = investigationState.testingState

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    fun isProMode(): Boolean {
        return prefs.isProMode
    }

    fun stopSensorSetup() {
        investigationStateManager
            .stopTesting()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                clearData()
            }, {
                // If stopping fails, it is only logged: clearData and onTestStopped are not
                // reached, so the user stays logged in.
                logError(it)
            }).addTo(disposables)
    }

    private fun clearData() {
        // Reset before the wipe starts, so it stays NONE even if the wipe fails.
        prefs.authMode = AuthMode.NONE
        investigationStateManager
            .wipeData(isProMode())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                // A failed wipe still fires the event, then the error handler below logs it.
                onTestStopped.call()
            }.subscribe({
                onTestStopped.call()
            }, {
                logError(it)
            }).addTo(disposables)
    }
}
