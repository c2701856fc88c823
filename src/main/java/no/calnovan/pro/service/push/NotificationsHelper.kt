/*
 * Builds and posts notifications, reading the application context and the investigation state from
 * Koin on each access rather than holding them. The foreground notification is posted under
 * FOREGROUND_NOTIFICATION_ID, so updateForegroundNotification replaces it in place and
 * setAppClosedDuringTest can cancel it. Each push message takes the next id from NotificationId
 * and uses the message id as its tag. That id is also the request code of both pending intents,
 * and the dismiss intent carries the type, id and tag that the get*Extra readers turn back into
 * values for notifyDismissed.
 */
package no.calnovan.pro.service.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import no.calnovan.pro.R
import no.calnovan.pro.data.model.PushMessage
import no.calnovan.pro.data.model.PushMessageType
import no.calnovan.pro.data.model.ReportGeneratedPushMessage
import no.calnovan.pro.data.model.SharingRequestPushMessage
import no.calnovan.pro.service.helpers.ForegroundNotificationData
import no.calnovan.pro.service.helpers.InvestigationState
import no.calnovan.pro.service.push.FcmMessagesParser.setProcedureId
import no.calnovan.pro.ui.LandingActivity
import no.calnovan.pro.util.logNotificationDismissed

import org.koin.java.KoinJavaComponent

/**
 * Posts the app's notifications on three channels: the ongoing test (the foreground service's
 * notification), generated reports and sharing requests. Koin must be started before use.
 */
object NotificationsHelper {

    /**
     * Shared by the foreground service's notification and the closed-during-test notice, while
     * push messages take their ids from NotificationId.
     */
    const val FOREGROUND_NOTIFICATION_ID = 78

    private const val CHANNEL_INVESTIGATION = "investigation"
    private const val CHANNEL_REPORTS = "reports"
    private const val CHANNEL_SHARING = "sharing"

    private const val EXTRA_PUSH_MESSAGE_TYPE = "push_message_type"
    private const val EXTRA_NOTIFICATION_ID = "notification_id"
    private const val EXTRA_NOTIFICATION_TAG = "notification_tag"

    /**
     * Looked up in Koin on every read, so nothing is captured while the object is being
     * initialised.
     */
    private val appContext: Context
        get() = KoinJavaComponent.get(Context::class.java)

    private val investigationState: InvestigationState
        get() = KoinJavaComponent.get(InvestigationState::class.java)

    private val notificationManager: NotificationManager
        get() = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private val notificationId = NotificationId()

    /**
     * Creating a channel that exists again only updates its name, so this may run on every start.
     */
    fun createNotificationChannels() {
        // The test channel is low importance so its status updates make no sound, while reports
        // and sharing are high importance so they can pop up.
        notificationManager.createNotificationChannels(listOf(
            NotificationChannel(
                CHANNEL_INVESTIGATION,
                appContext.getString(R.string.status_bar_notification_channel_name_investigation),
                NotificationManager.IMPORTANCE_LOW
            ),
            NotificationChannel(
                CHANNEL_REPORTS,
                appContext.getString(R.string.notifications_channel_reports),
                NotificationManager.IMPORTANCE_HIGH
            ),
            NotificationChannel(
                CHANNEL_SHARING,
                appContext.getString(R.string.notifications_channel_sharing),
                NotificationManager.IMPORTANCE_HIGH
            )
        ))
    }

    fun createForegroundNotification(data: ForegroundNotificationData): Notification {
        // Falls back to the app name when data has no title. setOnlyAlertOnce keeps later updates
        // under the same id silent, and request code 78 is used for the content intent.
        return NotificationCompat.Builder(appContext, CHANNEL_INVESTIGATION)
            .setSmallIcon(R.drawable.ic_status_bar_notification)
            .setContentTitle(data.title ?: appContext.getString(R.string.app_name))
            .setContentText(data.contextText)
            .setStyle(NotificationCompat.BigTextStyle().bigText(data.contextText))
            .setContentIntent(landingPendingIntent(FOREGROUND_NOTIFICATION_ID, null))
            .setOnlyAlertOnce(true)
            .setOngoing(true)
            .build()
    }

    fun updateForegroundNotification(data: ForegroundNotificationData) {
        // Notifying under the same id replaces the posted notification rather than adding a second
        // one.
        notificationManager.notify(FOREGROUND_NOTIFICATION_ID, createForegroundNotification(data))
    }

    /**
     * The "app closed during a test" notice stays under the foreground id after the service is
     * gone. Once the app runs again and no service holds that id, the notice is taken down.
     */
    fun setAppClosedDuringTest(isClosed: Boolean) {
        // Nothing is cancelled while the app is closed, or while a running service still owns the
        // notification under this id.
        if (!isClosed && !investigationState.investigationServiceStarted) {
            notificationManager.cancel(FOREGROUND_NOTIFICATION_ID)
        }
    }

    /**
     * A tap opens LandingActivity (with the procedure id for a report); a dismissal reaches
     * APNotificationDismissedReceiver with the type, id and tag.
     */
    fun showPushMessage(pushMessage: PushMessage) {
        val id = notificationId.getNextId()
        // The when lists each subtype without an else, so it only compiles while these cases cover
        // PushMessage.
        val (title, body) = when (pushMessage) {
            is ReportGeneratedPushMessage -> pushMessage.title to pushMessage.body
            is SharingRequestPushMessage -> pushMessage.title to pushMessage.body
        }
        val channel = when (pushMessage.type) {
            PushMessageType.REPORT_GENERATED -> CHANNEL_REPORTS
            PushMessageType.SHARING_REQUEST -> CHANNEL_SHARING
        }
        // Only a report carries a procedure id. A sharing request gets null, which makes
        // landingPendingIntent use CLEAR_TOP instead of CLEAR_TASK.
        val procedureId = (pushMessage as? ReportGeneratedPushMessage)?.procedureId
        val dismissIntent = Intent(appContext, APNotificationDismissedReceiver::class.java)
            .putExtra(EXTRA_PUSH_MESSAGE_TYPE, pushMessage.type.key)
            .putExtra(EXTRA_NOTIFICATION_ID, id)
            .putExtra(EXTRA_NOTIFICATION_TAG, pushMessage.id)
        // The id serves as the request code of both pending intents, so intents of different
        // notifications stay distinct and FLAG_UPDATE_CURRENT only refreshes the one with the same
        // id.
        val notification = NotificationCompat.Builder(appContext, channel)
            .setSmallIcon(R.drawable.ic_status_bar_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setContentIntent(landingPendingIntent(id, procedureId))
            .setDeleteIntent(PendingIntent.getBroadcast(appContext, id, dismissIntent, PENDING_INTENT_FLAGS))
            .setAutoCancel(true)
            .build()
        // The tag and id together identify the posted notification. Auto-cancel removes it on tap,
        // and a swipe fires the dismiss intent.
        notificationManager.notify(pushMessage.id, id, notification)
    }

    /**
     * Maps the stored key back to its enum value, and a missing extra or unknown key gives null.
     */
    fun getPushMessageTypeExtra(intent: Intent): PushMessageType? =
        intent.getStringExtra(EXTRA_PUSH_MESSAGE_TYPE)?.let { key -> PushMessageType.values().firstOrNull { it.key == key } }

    /**
     * hasExtra separates a missing id from a real 0, because getIntExtra returns its default of 0
     * in both cases.
     */
    fun getNotificationIdExtra(intent: Intent): Int? =
        if (intent.hasExtra(EXTRA_NOTIFICATION_ID)) intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0) else null

    fun getNotificationTagExtra(intent: Intent): String? =
        intent.getStringExtra(EXTRA_NOTIFICATION_TAG)

    /**
     * Only logs the dismissal.
     */
    fun notifyDismissed(id: Int, tag: String, type: PushMessageType) {
        logNotificationDismissed(id, tag, type)
    }

    private fun landingPendingIntent(requestCode: Int, procedureId: String?): PendingIntent {
        // A report's tap replaces a running LandingActivity's task, so its procedure id reaches
        // onCreate (the running activity's onNewIntent takes invites only).
        val intent = LandingActivity.getIntent(appContext)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or if (procedureId != null) Intent.FLAG_ACTIVITY_CLEAR_TASK else Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.setProcedureId(procedureId)
        return PendingIntent.getActivity(appContext, requestCode, intent, PENDING_INTENT_FLAGS)
    }

    /**
     * UPDATE_CURRENT lets a reused request code carry new extras, and IMMUTABLE stops whoever
     * fires the intent from altering it.
     */
    private const val PENDING_INTENT_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
}
