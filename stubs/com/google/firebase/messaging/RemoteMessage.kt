/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (the messaging runtime and its server can't
 * be had here): one push message, carried to FirebaseMessagingService inside an Intent.
 */
package com.google.firebase.messaging

import android.content.Intent

class RemoteMessage(
    val messageId: String?,
    val data: Map<String, String>,
    val notification: Notification?
) {

    class Notification(
        val titleLocalizationKey: String?,
        val titleLocalizationArgs: Array<String>?,
        val bodyLocalizationKey: String?,
        val bodyLocalizationArgs: Array<String>?,
        val clickAction: String?
    )

    fun toIntent(): Intent = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
        .putExtra(EXTRA_MESSAGE_ID, messageId)
        .putExtra(EXTRA_DATA, HashMap(data))
        .apply {
            notification?.let {
                putExtra(EXTRA_HAS_NOTIFICATION, true)
                putExtra(EXTRA_TITLE_KEY, it.titleLocalizationKey)
                putExtra(EXTRA_TITLE_ARGS, it.titleLocalizationArgs)
                putExtra(EXTRA_BODY_KEY, it.bodyLocalizationKey)
                putExtra(EXTRA_BODY_ARGS, it.bodyLocalizationArgs)
                putExtra(EXTRA_CLICK_ACTION, it.clickAction)
            }
        }

    companion object {
        private const val EXTRA_MESSAGE_ID = "message_id"
        private const val EXTRA_DATA = "data"
        private const val EXTRA_HAS_NOTIFICATION = "has_notification"
        private const val EXTRA_TITLE_KEY = "title_loc_key"
        private const val EXTRA_TITLE_ARGS = "title_loc_args"
        private const val EXTRA_BODY_KEY = "body_loc_key"
        private const val EXTRA_BODY_ARGS = "body_loc_args"
        private const val EXTRA_CLICK_ACTION = "click_action"

        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        fun fromIntent(intent: Intent): RemoteMessage = RemoteMessage(
            intent.getStringExtra(EXTRA_MESSAGE_ID),
            (intent.getSerializableExtra(EXTRA_DATA) as? Map<String, String>).orEmpty(),
            if (intent.getBooleanExtra(EXTRA_HAS_NOTIFICATION, false)) {
                Notification(
                    intent.getStringExtra(EXTRA_TITLE_KEY),
                    intent.getStringArrayExtra(EXTRA_TITLE_ARGS),
                    intent.getStringExtra(EXTRA_BODY_KEY),
                    intent.getStringArrayExtra(EXTRA_BODY_ARGS),
                    intent.getStringExtra(EXTRA_CLICK_ACTION)
                )
            } else null
        )
    }
}
