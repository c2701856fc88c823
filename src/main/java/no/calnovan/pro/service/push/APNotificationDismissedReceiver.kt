/*
 * Receives a broadcast, reads the push message type, notification id and tag extras through
 * NotificationsHelper, and forwards them to notifyDismissed.
 */
package no.calnovan.pro.service.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class APNotificationDismissedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val pushMessageType = NotificationsHelper.getPushMessageTypeExtra(intent)
        val notificationId = NotificationsHelper.getNotificationIdExtra(intent)
        val notificationTag = NotificationsHelper.getNotificationTagExtra(intent)
        // If any of the three extras is missing, the broadcast is ignored.
        if (notificationId != null && notificationTag != null && pushMessageType != null) {
            NotificationsHelper.notifyDismissed(notificationId, notificationTag, pushMessageType)
        }
    }
}
