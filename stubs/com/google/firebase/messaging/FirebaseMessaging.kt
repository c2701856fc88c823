/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (the messaging runtime and its server
 * can't be had here). The device token is made once and kept in the app's own preferences; making
 * it hands it to the app's messaging service.
 */
package com.google.firebase.messaging

import android.content.Context
import android.content.Intent

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp

import java.util.UUID

class FirebaseMessaging private constructor(private val context: Context) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    val token: Task<String>
        get() = Tasks.forResult(currentToken())

    @Synchronized
    private fun currentToken(): String {
        prefs.getString(KEY_TOKEN, null)?.let { return it }
        val token = UUID.randomUUID().toString()
        prefs.edit().putString(KEY_TOKEN, token).apply()
        startMessagingService(
            Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra(FirebaseMessagingService.EXTRA_TOKEN, token)
        )
        return token
    }

    /** The app's service is the one its manifest declares for MESSAGING_EVENT. */
    private fun startMessagingService(intent: Intent) {
        intent.setPackage(context.packageName)
        val service = context.packageManager.queryIntentServices(intent, 0).firstOrNull()?.serviceInfo ?: return
        context.startService(intent.setClassName(service.packageName, service.name))
    }

    companion object {
        private const val PREFS_NAME = "firebase_messaging_stand_in"
        private const val KEY_TOKEN = "token"

        private var instance: FirebaseMessaging? = null

        /** One per FirebaseApp, as the real one: a new app (process) gets its own. */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseMessaging {
            val context = FirebaseApp.getInstance().applicationContext
            return instance?.takeIf { it.context === context } ?: FirebaseMessaging(context).also { instance = it }
        }
    }
}
