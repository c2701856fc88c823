/*
 * Picks the screen that follows the splash and publishes it as a one-shot event. checkInviteUrl is
 * the entry point. Unless a test is being resumed, it waits for translations and, if an invite URL
 * is stored, either stops the running test and wipes data or just wipes data. It then exchanges
 * the URL for a token and chooses a destination from the stored tokens and auth mode. RxJava
 * chains live in a composite disposable cleared in onCleared, while coroutine work runs in
 * viewModelScope.
 */
package no.calnovan.pro.ui.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lokalise.sdk.Lokalise
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import no.calnovan.pro.data.api.OkHttpClientCreator
import no.calnovan.pro.data.frc.FirebaseConfigHelper
import no.calnovan.pro.data.model.AuthMode
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.service.InvestigationStateManager
import no.calnovan.pro.service.helpers.TestingState
import no.calnovan.pro.util.SingleLiveEvent
import no.calnovan.pro.util.ext.addCallback
import no.calnovan.pro.util.ext.addTo
import no.calnovan.pro.util.logError
import timber.log.Timber
import kotlin.coroutines.resume

class SplashViewModel(
    private val prefs: AppPreferences,
    private val investigationStateManager: InvestigationStateManager,
    private val firebaseConfigHelper: FirebaseConfigHelper
) : ViewModel() {

    private val disposables = CompositeDisposable()

    val showNextScreen = SingleLiveEvent<SplashDestination>()
    val appUpdateRequired: SingleLiveEvent<Boolean> = SingleLiveEvent()

    fun checkInviteUrl(shouldRestartInviteLinkProcedure: Boolean) {
        // A running test with no restart request goes straight to RETURN_TEST, skipping the
        // translation wait and all invite handling.
        if (prefs.testingState == TestingState.IN_PROGRESS && !shouldRestartInviteLinkProcedure)
            showNextScreen.value = SplashDestination.RETURN_TEST
        else
            viewModelScope.launch {
                // wait until Lokalise has downloaded the latest translations
                updateLokaliseBase()
                // The fixed pause comes after translations are ready, so this branch always waits
                // at least two seconds before navigating.
                delay(2000)

                val inviteUrl = prefs.inviteUrl
                // Clearing the old token first means continueNavigate chooses START_INVITATION
                // only when the new exchange stores a fresh token.
                prefs.inviteToken = null

                if (inviteUrl != null) {
                    // An invite link opened during a test stops the test first, then wipes. If
                    // stopping fails, the error is logged and the stored tokens pick the next screen.
                    if (prefs.testingState == TestingState.IN_PROGRESS && shouldRestartInviteLinkProcedure)
                        stopSensorSetup(inviteUrl)
                    else
                        wipeData(inviteUrl)
                } else {
                    continueNavigate()
                }
            }
    }

    private fun continueNavigate() {
        // Example: with no invite token, an access token and INVITE_CODE mode, the result is
        // START_PUBLIC_LOGIN. Any other mode gives RETURN_HOME, and having no tokens at all gives
        // START_PUBLIC_LOGIN.
        showNextScreen.value = when {
            prefs.inviteToken != null -> SplashDestination.START_INVITATION
            prefs.accessToken != null -> when (prefs.authMode) {
                AuthMode.INVITE_CODE -> SplashDestination.START_PUBLIC_LOGIN
                else -> SplashDestination.RETURN_HOME
            }
            else -> SplashDestination.START_PUBLIC_LOGIN
        }
    }

    // Resumes once translations are updated, or after a 3 second timeout
    private suspend fun updateLokaliseBase() {
        // With locales already present it resumes at once; otherwise the callback and the timeout
        // race, and the isActive checks let only the first one resume.
        suspendCancellableCoroutine<Unit> { cont ->
            if (Lokalise.availableLocales.isNotEmpty())
                cont.resume(Unit)
            else {
                Lokalise.addCallback { if (cont.isActive) cont.resume(Unit) }
                Lokalise.updateTranslations()
                // This timer is not cancelled when the callback wins; it then finds the
                // continuation inactive and does nothing.
                viewModelScope.launch {
                    delay(3000)
                    if (cont.isActive) cont.resume(Unit)
                }
            }
        }
    }

    fun stopSensorSetup(inviteUrl: String) {
        investigationStateManager.stopTesting()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ wipeData(inviteUrl) }, {
                logError(it)
                continueNavigate()
            }).addTo(disposables)
    }

    fun wipeData(inviteUrl: String) {
        // doOnError handles navigation on failure; the empty error handler in subscribe keeps
        // RxJava from raising an unhandled-error crash.
        investigationStateManager.wipeData(true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                Timber.e("Error during wiping data")
                continueNavigate()
            }
            .subscribe({
                viewModelScope.launch {
                    withContext(Dispatchers.IO) {
                        // A null token leaves prefs untouched, so continueNavigate decides from
                        // whatever tokens remain.
                        val token = OkHttpClientCreator.authByInviteLink(inviteUrl)
                        token?.let {
                            prefs.inviteUrl = inviteUrl
                            prefs.inviteRefreshUrl = inviteUrl
                            prefs.inviteToken = it
                            prefs.accessToken = it
                            prefs.isProMode = true
                        }
                    }
                    // This runs back on the scope's main dispatcher after the IO block, so the
                    // LiveData value is set on the main thread.
                    continueNavigate()
                }
            }, {
                // Already handled in doOnError.
            }).addTo(disposables)
    }

    fun checkAppUpdateRequired() {
        appUpdateRequired.value = firebaseConfigHelper.checkAppUpdateRequired()
    }

    override fun onCleared() {
        // This disposes only the Rx subscriptions; viewModelScope coroutines are cancelled by the
        // ViewModel itself.
        disposables.clear()
        super.onCleared()
    }
}
