/*
 * Wraps a single-account MSAL public client. init creates the client asynchronously from a raw
 * config resource and then loads the current account; signIn runs interactive token acquisition
 * and stores the access token and auth mode in AppPreferences; refreshToken suspends until silent
 * acquisition for the loaded account returns a token. Until the creation callback fires, msalApp
 * is null, so signIn reports an error and refreshToken fails. The logout paths clear preferences
 * and sign the account out.
 */
package no.calnovan.pro.service

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.microsoft.identity.client.AcquireTokenParameters
import com.microsoft.identity.client.AcquireTokenSilentParameters
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.SilentAuthenticationCallback
import com.microsoft.identity.client.exception.MsalException

import java.util.Locale

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import no.calnovan.pro.R
import no.calnovan.pro.data.model.AuthMode
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.ui.LandingActivity
import no.calnovan.pro.util.logMsal

import timber.log.Timber

class MsalAuthService(
    private val context: Context,
    private val appPreferences: AppPreferences
) {

    /**
     * Null until the creation callback fires, and stays null if creation fails; signIn and
     * refreshToken check it.
     */
    private var msalApp: ISingleAccountPublicClientApplication? = null
    /**
     * Account used for silent refresh; set when the current account loads, after creation and
     * after each sign-in.
     */
    private var currentAccount: IAccount? = null

    fun init() {
        // Creation is asynchronous; the account is loaded only once the client exists.
        PublicClientApplication.createSingleAccountPublicClientApplication(
            context,
            R.raw.auth_config_single_account,
            object : IPublicClientApplication.ISingleAccountApplicationCreatedListener {
                override fun onCreated(application: ISingleAccountPublicClientApplication) {
                    logMsal("App created")
                    msalApp = application
                    loadMsalAccount()
                }

                override fun onError(exception: MsalException) {
                    logMsal("Error on create app: ${exception.message}")
                }
            })
    }

    private fun loadMsalAccount() {
        msalApp?.getCurrentAccountAsync(
            object : ISingleAccountPublicClientApplication.CurrentAccountCallback {
                override fun onAccountLoaded(activeAccount: IAccount?) {
                    logMsal("Account loaded: ${activeAccount?.id}")
                    currentAccount = activeAccount
                }

                // An account change signs this app out and clears preferences.
                override fun onAccountChanged(
                    oldAccount: IAccount?,
                    newAccount: IAccount?
                ) {
                    logMsal("Account changed")
                    logOut()
                }

                override fun onError(exception: MsalException) {
                    logMsal("Error on get current token: ${exception.message}")
                }
            })
    }

    fun signIn(
        activity: Activity,
        authMode: AuthMode,
        onSuccess: () -> Unit,
        onError: (clearLoggedInAccount: Boolean) -> Unit,
        onCancel: () -> Unit
    ) {
        // Interactive sign-in from the activity with the API scope; ui_locales comes from the
        // default locale, e.g. language en and country GB give en-GB.
        val parameters = AcquireTokenParameters.Builder().startAuthorizationFromActivity(activity)
            .withFragment(null)
            .withScopes(listOf("https://auth-tenant.example/YOUR_API_APP_ID/ClientApiAccess"))
            .withPrompt(null)
            .withAuthorizationQueryStringParameters(mapOf(
                "ui_locales" to "${Locale.getDefault().language}-${Locale.getDefault().country}"
            ).entries.toMutableList())
            .withCallback(object : AuthenticationCallback {
                override fun onSuccess(authenticationResult: IAuthenticationResult?) {
                    val accessToken = authenticationResult?.accessToken
                    logMsal("Access token received")
                    // Token and auth mode are stored before onSuccess so the caller sees them,
                    // then the account is reloaded for silent refresh.
                    appPreferences.accessToken = accessToken
                    appPreferences.authMode = authMode
                    onSuccess()
                    loadMsalAccount()
                }

                override fun onError(exception: MsalException?) {
                    Timber.e(exception)

                    // An account mismatch logs out and tells the caller to clear the logged-in
                    // account; other errors are logged with their stack trace.
                    if (exception?.errorCode == "current_account_mismatch") {
                        logOut()
                        onError(true)
                    } else {
                        logMsal("Auth exception: ${exception?.stackTraceToString()}")
                        onError(false)
                    }
                }

                override fun onCancel() {
                    logMsal("User cancelled auth")
                    onCancel.invoke()
                }
            }).build()
        // acquireToken returns Unit, so the elvis branch runs only when msalApp is null, reporting
        // an error without clearing the account.
        msalApp?.acquireToken(parameters) ?: onError(false)
    }

    /**
     * Suspends until MSAL calls back; a null result or an error resumes with an exception, so
     * callers must catch it.
     */
    suspend fun refreshToken(): String = suspendCoroutine { cont ->
        val callback = object : SilentAuthenticationCallback {
            override fun onSuccess(authenticationResult: IAuthenticationResult?) {
                if (authenticationResult != null) {
                    logMsal("Access token refreshed")
                    cont.resume(authenticationResult.accessToken)
                } else {
                    val errorMessage = "Refresh token error: auth data is null"
                    logMsal(errorMessage)
                    cont.resumeWithException(Exception(errorMessage))
                }
            }

            override fun onError(exception: MsalException?) {
                val errorMessage = exception?.message ?: "Refresh token error"
                logMsal(errorMessage)
                cont.resumeWithException(exception ?: Exception("Refresh token error"))
            }
        }
        // Fails at once when the client was never created, returning so the continuation is
        // resumed only once.
        if (msalApp == null) {
            cont.resumeWithException(Exception("Refresh token error: app not created"))
            return@suspendCoroutine
        }
        // Silent acquisition for currentAccount against the first configured authority.
        msalApp?.acquireTokenSilentAsync(
            AcquireTokenSilentParameters.Builder().forAccount(currentAccount).withScopes(listOf(
                "https://auth-tenant.example/YOUR_API_APP_ID/ClientApiAccess"
            ))
                .fromAuthority(msalApp!!.configuration.authorities[0].authorityUri.toString())
                .withCallback(callback)
                .build()
        )
    }

    fun logOut() {
        // Preferences are cleared at once; the sign-out callback then resets token and auth mode
        // whether sign-out succeeds or fails.
        appPreferences.clear()
        msalApp?.signOut(signOutCallback)
    }

    fun logOutAndRestart() {
        appPreferences.clear()
        // Signs out without a callback, then opens LandingActivity in a new, cleared task;
        // NEW_TASK is required when starting an activity from a non-activity context.
        msalApp?.signOut()

        val intent = Intent(context, LandingActivity::class.java)
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    fun clearLoggedInAccount() {
        // Logs out whether the account loads or has changed; only a lookup error leaves
        // preferences as they are.
        msalApp?.getCurrentAccountAsync(object : ISingleAccountPublicClientApplication.CurrentAccountCallback {
            override fun onAccountLoaded(activeAccount: IAccount?) {
                logOut()
            }

            override fun onAccountChanged(priorAccount: IAccount?, currentAccount: IAccount?) {
                logOut()
            }

            override fun onError(exception: MsalException) {
                logMsal("Error on get current token: ${exception.message}")
            }
        })
    }

    private val signOutCallback = object : ISingleAccountPublicClientApplication.SignOutCallback {
        override fun onSignOut() {
            appPreferences.accessToken = null
            appPreferences.authMode = AuthMode.NONE
        }

        override fun onError(exception: MsalException) {
            appPreferences.accessToken = null
            appPreferences.authMode = AuthMode.NONE
        }
    }
}
