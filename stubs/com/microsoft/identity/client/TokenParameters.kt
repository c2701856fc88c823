/*
 * Stand-in for MSAL's token request parameters (sign-in service: the app runs with a plain local
 * sign-in here, see SingleAccountSignIn).
 */
package com.microsoft.identity.client

import android.app.Activity

import androidx.fragment.app.Fragment

class AcquireTokenParameters private constructor(
    val activity: Activity,
    val scopes: List<String>,
    val callback: AuthenticationCallback
) {
    class Builder {
        private var activity: Activity? = null
        private var scopes: List<String> = emptyList()
        private var callback: AuthenticationCallback? = null

        fun startAuthorizationFromActivity(activity: Activity) = apply { this.activity = activity }
        fun withFragment(fragment: Fragment?) = this
        fun withScopes(scopes: List<String>) = apply { this.scopes = scopes }
        /**
         * Prompt is ignored here; MSAL applies it to the interactive request.
         */
        fun withPrompt(prompt: Prompt?) = this
        fun withAuthorizationQueryStringParameters(parameters: List<Map.Entry<String, String>>?) = this
        fun withCallback(callback: AuthenticationCallback) = apply { this.callback = callback }
        fun build() = AcquireTokenParameters(activity!!, scopes, callback!!)
    }
}

class AcquireTokenSilentParameters private constructor(
    val account: IAccount?,
    val scopes: List<String>,
    val callback: SilentAuthenticationCallback
) {
    class Builder {
        private var account: IAccount? = null
        private var scopes: List<String> = emptyList()
        private var callback: SilentAuthenticationCallback? = null

        fun forAccount(account: IAccount?) = apply { this.account = account }
        fun withScopes(scopes: List<String>) = apply { this.scopes = scopes }
        /**
         * Authority is ignored here; MSAL sends the silent request to it.
         */
        fun fromAuthority(authority: String) = this
        fun withCallback(callback: SilentAuthenticationCallback) = apply { this.callback = callback }
        fun build() = AcquireTokenSilentParameters(account, scopes, callback!!)
    }
}
