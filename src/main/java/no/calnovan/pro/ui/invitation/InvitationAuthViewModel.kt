/*
 * Authenticates a patient from an invitation in one of two modes, chosen by the current value of
 * authModeEvent. In SSN mode, the entered number is checked against the invite token already
 * stored in preferences. On a match, that token becomes the access token. In invite-code mode, the
 * code is sent to the repository, the returned link is resolved through Firebase Dynamic Links or
 * parsed directly, and the link is exchanged for a token on the IO dispatcher. Results reach the
 * UI only through the LiveData and SingleLiveEvent fields, while tokens and ids are written to
 * AppPreferences.
 */
package no.calnovan.pro.ui.invitation

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.calnovan.pro.data.api.OkHttpClientCreator
import no.calnovan.pro.data.api.errors.ApiException
import no.calnovan.pro.data.api.params.InviteCodeParams
import no.calnovan.pro.data.model.AuthMode
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.data.repository.ProfileRepository
import no.calnovan.pro.util.SingleLiveEvent
import no.calnovan.pro.util.ext.addTo
import no.calnovan.pro.util.ext.decodeJwt
import no.calnovan.pro.util.ext.encodeSsn
import no.calnovan.pro.util.ext.getPatientIdFromJwt
import no.calnovan.pro.util.ext.getProcedureIdFromJwt
import no.calnovan.pro.util.ext.getSsnFromJwt
import timber.log.Timber

class InvitationAuthViewModel(
    private val profileRepository: ProfileRepository,
    private val prefs: AppPreferences
) : ViewModel() {
    /**
     * Holds the Rx subscription made in invite-code mode so that onCleared can dispose of it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Serves as input for both modes: the SSN in SSN mode and the invite code in INVITE_CODE mode.
     */
    val ssnField = MutableLiveData<String>()

    val ssnInvalidError = SingleLiveEvent<Unit>()
    val navigateToMain = SingleLiveEvent<Unit>()
    val navigateToWelcome = SingleLiveEvent<Unit>()
    val authModeEvent = SingleLiveEvent<AuthMode>()
    val isLoading = MutableLiveData<Boolean>()
    /**
     * Carries the ApiException code when the repository call fails that way; other failures fire
     * it with no value.
     */
    val inviteCodeError = SingleLiveEvent<Int>()

    fun onContinueClick() {
        // Reads the current value of authModeEvent rather than observing it, so a click does
        // nothing until a mode has been set.
        when (authModeEvent.value) {
            AuthMode.SSN -> {
                val token = prefs.inviteToken?.decodeJwt()

                // The entered SSN must match the encoded SSN carried in the invite token
                val jwtSsn = token?.getSsnFromJwt()
                val inputSsn = ssnField.value

                // The raw input is encoded with encodeSsn before it is compared, and a blank or
                // missing value on either side counts as a mismatch.
                if (jwtSsn.isNullOrBlank() || inputSsn.isNullOrBlank() || jwtSsn != inputSsn.encodeSsn()) {
                    ssnInvalidError.call()
                } else {
                    // The order matters: the access token and ids are taken from the invite token
                    // before inviteToken is cleared. The token is non-null here because a
                    // non-blank jwtSsn could only come from it.
                    prefs.accessToken = prefs.inviteToken
                    prefs.investigationId = token.getProcedureIdFromJwt()
                    prefs.patientId = token.getPatientIdFromJwt()
                    prefs.inviteToken = null
                    prefs.isProMode = true
                    navigateToMain.call()
                }
            }
            AuthMode.INVITE_CODE -> {
                profileRepository.getInviteLinkByCode(
                    InviteCodeParams(
                        code = ssnField.value ?: ""
                    )
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { isLoading.postValue(true) }
                    .subscribe({ invitationLinkModel ->
                        val invitationLink = invitationLinkModel.invitationLink

                        // A resolved deep link is used first. If there is none, the raw invitation
                        // link is parsed with extractInviteLink instead.
                        Firebase.dynamicLinks
                            .getDynamicLink(Uri.parse(invitationLink))
                            .addOnSuccessListener { deepLink ->
                                viewModelScope.launch {
                                    deepLink?.link?.let { inviteLink ->
                                        handleInviteLink(inviteLink.toString())
                                        // Leaves the coroutine, so the fallback parse below runs
                                        // only when no deep link was resolved.
                                        return@launch
                                    }

                                    Uri.parse(invitationLink)?.let { dynamicLink ->
                                        val parsedLink = OkHttpClientCreator.extractInviteLink(dynamicLink.toString())

                                        if (parsedLink != null) {
                                            handleInviteLink(parsedLink)
                                        } else {
                                            onInviteCodeError()
                                        }
                                    }
                                }
                            }
                            .addOnFailureListener { e ->
                                Timber.e(e)
                                onInviteCodeError()
                            }
                    }, { error: Throwable ->
                        error.let { Timber.e(it) }

                        // Only an ApiException supplies a code; any other error passes null.
                        val code: Int? = when (error) {
                            is ApiException -> error.code
                            else -> null
                        }
                        onInviteCodeError(code)
                    })
                    .addTo(disposables)
            }
            else -> Unit
        }
    }

    /**
     * On success, the link is stored as both inviteUrl and inviteRefreshUrl and the token as both
     * inviteToken and accessToken. If the token is null, nothing is stored and the error path
     * runs.
     */
    private suspend fun handleInviteLink(inviteLink: String) {
        val authToken = withContext(Dispatchers.IO) {
            val token = OkHttpClientCreator.authByInviteLink(inviteLink)

            if (token != null) {
                prefs.inviteUrl = inviteLink
                prefs.inviteRefreshUrl = inviteLink
                prefs.inviteToken = token
                prefs.accessToken = token
            }
            token
        }

        if (authToken == null) {
            onInviteCodeError()
            return
        }

        navigateToWelcome.call()
    }

    private fun onInviteCodeError(errorCode: Int? = null) {
        isLoading.postValue(false)

        // With a code, the event is posted carrying it; without one, call() fires it with no
        // value.
        errorCode?.let { inviteCodeError.postValue(errorCode) } ?: inviteCodeError.call()
    }

    override fun onCleared() {
        // Disposes of any pending repository subscription, so a late result no longer reaches the
        // fields.
        disposables.clear()
        super.onCleared()
    }
}
