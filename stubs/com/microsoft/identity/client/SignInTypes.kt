/*
 * Stand-in for the MSAL types the app's MsalAuthService uses (sign-in service: the app runs with a
 * plain local sign-in here, see SingleAccountSignIn).
 */
package com.microsoft.identity.client

import android.net.Uri

import com.microsoft.identity.client.exception.MsalException

interface IAccount {
    val id: String
    val username: String
}

/**
 * Gives only the token and the account, unlike MSAL's result, which also reports the expiry and
 * the granted scopes.
 */
interface IAuthenticationResult {
    val accessToken: String
    val account: IAccount
}

interface AuthenticationCallback {
    fun onSuccess(authenticationResult: IAuthenticationResult?)
    fun onError(exception: MsalException?)
    fun onCancel()
}

interface SilentAuthenticationCallback {
    fun onSuccess(authenticationResult: IAuthenticationResult?)
    fun onError(exception: MsalException?)
}

/**
 * Has only LOGIN, unlike MSAL's Prompt, which also offers SELECT_ACCOUNT, CONSENT and
 * WHEN_REQUIRED.
 */
enum class Prompt { LOGIN }

class Authority(val authorityUri: Uri)

class PublicClientApplicationConfiguration(val clientId: String, val authorities: List<Authority>)

interface IPublicClientApplication {
    interface ISingleAccountApplicationCreatedListener {
        fun onCreated(application: ISingleAccountPublicClientApplication)
        fun onError(exception: MsalException)
    }
}

interface ISingleAccountPublicClientApplication : IPublicClientApplication {
    val configuration: PublicClientApplicationConfiguration

    fun getCurrentAccountAsync(callback: CurrentAccountCallback)
    fun acquireToken(parameters: AcquireTokenParameters)
    fun acquireTokenSilentAsync(parameters: AcquireTokenSilentParameters)
    fun signOut(callback: SignOutCallback)
    fun signOut(): Boolean

    interface CurrentAccountCallback {
        fun onAccountLoaded(activeAccount: IAccount?)
        fun onAccountChanged(priorAccount: IAccount?, currentAccount: IAccount?)
        fun onError(exception: MsalException)
    }

    interface SignOutCallback {
        fun onSignOut()
        fun onError(exception: MsalException)
    }
}
