/*
 * Stand-in for MSAL's single-account client (sign-in service: the app runs with a plain local
 * sign-in here). Interactive sign-in asks for a user name in a dialog and signs that account in;
 * silent sign-in returns a fresh token for the signed-in account; sign-out forgets it. The
 * account is kept in preferences, so it survives a restart; a change made behind this instance's
 * back reaches onAccountChanged. Tokens are JWTs signed with the backend replacement's
 * development key (DevJwt), carrying the account as subject and the authority's tenant as tid.
 */
package com.microsoft.identity.client

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText

import com.microsoft.identity.client.exception.MsalException

import java.util.UUID

import no.calnovan.pro.stubs.server.DevJwt

internal class SingleAccountSignIn(
    context: Context,
    override val configuration: PublicClientApplicationConfiguration
) : ISingleAccountPublicClientApplication {

    private data class Account(override val id: String, override val username: String) : IAccount

    private class Result(override val accessToken: String, override val account: IAccount) : IAuthenticationResult

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** The account as this instance last saw it. */
    private var knownAccount: Account? = storedAccount()

    override fun getCurrentAccountAsync(callback: ISingleAccountPublicClientApplication.CurrentAccountCallback) {
        val stored = storedAccount()
        val prior = knownAccount
        knownAccount = stored
        if (prior != stored) callback.onAccountChanged(prior, stored)
        callback.onAccountLoaded(stored)
    }

    override fun acquireToken(parameters: AcquireTokenParameters) {
        val activity = parameters.activity
        val callback = parameters.callback
        activity.runOnUiThread {
            val userNameField = EditText(activity).apply { hint = "User name" }
            AlertDialog.Builder(activity)
                .setTitle("Sign in")
                .setView(userNameField)
                .setPositiveButton("Sign in") { _, _ -> signIn(userNameField.text.toString().trim(), parameters.scopes, callback) }
                .setNegativeButton("Cancel") { _, _ -> callback.onCancel() }
                .setOnCancelListener { callback.onCancel() }
                .show()
        }
    }

    private fun signIn(userName: String, scopes: List<String>, callback: AuthenticationCallback) {
        val current = storedAccount()
        when {
            userName.isEmpty() -> callback.onError(MsalException("invalid_parameter", "A user name is required"))
            current != null && current.username != userName ->
                callback.onError(MsalException("current_account_mismatch", "Another account is signed in"))
            else -> {
                val account = Account(UUID.nameUUIDFromBytes(userName.toByteArray()).toString(), userName)
                prefs.edit().putString(KEY_ID, account.id).putString(KEY_USERNAME, account.username).apply()
                knownAccount = account
                callback.onSuccess(Result(issueToken(account, scopes), account))
            }
        }
    }

    override fun acquireTokenSilentAsync(parameters: AcquireTokenSilentParameters) {
        val account = storedAccount()
        if (account == null || parameters.account?.id != account.id) {
            parameters.callback.onError(MsalException("no_account_found", "No signed-in account matches the request"))
        } else {
            parameters.callback.onSuccess(Result(issueToken(account, parameters.scopes), account))
        }
    }

    override fun signOut(callback: ISingleAccountPublicClientApplication.SignOutCallback) {
        signOut()
        callback.onSignOut()
    }

    override fun signOut(): Boolean {
        prefs.edit().clear().apply()
        knownAccount = null
        return true
    }

    private fun storedAccount(): Account? {
        val id = prefs.getString(KEY_ID, null) ?: return null
        return Account(id, prefs.getString(KEY_USERNAME, null).orEmpty())
    }

    /** Signed by the backend replacement's development key, so it accepts the token. */
    private fun issueToken(account: Account, scopes: List<String>): String {
        val authority = configuration.authorities.first().authorityUri
        // ".../tfp/<tenant>/<policy>/" (B2C) or ".../<tenant>/"
        val tenant = authority.pathSegments.let { if (it.firstOrNull() == "tfp") it.getOrNull(1) else it.firstOrNull() }
        return DevJwt.sign(mapOf(
            "sub" to account.id,
            "oid" to account.id,
            "preferred_username" to account.username,
            "name" to account.username,
            "tid" to tenant,
            "iss" to authority.toString(),
            "aud" to configuration.clientId,
            "scp" to scopes.joinToString(" ") { it.substringAfterLast('/') }
        ))
    }

    private companion object {
        const val PREFS_NAME = "msal_stand_in"
        const val KEY_ID = "account_id"
        const val KEY_USERNAME = "account_username"
    }
}
