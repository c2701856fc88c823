/*
 * Stand-in for MSAL's PublicClientApplication (sign-in service: the app runs with a plain local
 * sign-in here). It reads the app's JSON configuration (client_id, authorities[].authority_url)
 * and creates a SingleAccountSignIn.
 */
package com.microsoft.identity.client

import android.content.Context
import android.net.Uri

import com.microsoft.identity.client.exception.MsalException

import org.json.JSONObject

class PublicClientApplication private constructor() {

    companion object {
        private const val DEFAULT_AUTHORITY = "https://auth-tenant.example/common"

        fun createSingleAccountPublicClientApplication(
            context: Context,
            configFileResourceId: Int,
            listener: IPublicClientApplication.ISingleAccountApplicationCreatedListener
        ) {
            val configuration = try {
                val json = context.resources.openRawResource(configFileResourceId).bufferedReader().use { JSONObject(it.readText()) }
                val authorities = json.optJSONArray("authorities")
                val urls = (0 until (authorities?.length() ?: 0))
                    .mapNotNull { authorities!!.getJSONObject(it).optString("authority_url").ifEmpty { null } }
                    .ifEmpty { listOf(DEFAULT_AUTHORITY) }
                PublicClientApplicationConfiguration(json.optString("client_id"), urls.map { Authority(Uri.parse(it)) })
            } catch (e: Exception) {
                listener.onError(MsalException("invalid_configuration", e.message))
                return
            }
            listener.onCreated(SingleAccountSignIn(context.applicationContext, configuration))
        }
    }
}
