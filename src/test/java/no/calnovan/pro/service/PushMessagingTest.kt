/*
 * Runs the app's Firebase messaging service under Robolectric with a push message, then reads the
 * result from the shadow NotificationManager. The first test checks a report push end to end: its
 * title and body, where a tap leads and where a dismissal is reported. The second test checks that
 * a sharing request whose start can't be read as a number produces no notification at all. Koin is
 * stopped after each test so that the next test's Application can start it again.
 */
package no.calnovan.pro.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.messaging.RemoteMessage
import no.calnovan.pro.service.push.APNotificationDismissedReceiver
import no.calnovan.pro.service.push.AppSensProMessagingService
import no.calnovan.pro.service.push.FcmMessagesParser.getProcedureId
import no.calnovan.pro.service.push.NotificationsHelper
import no.calnovan.pro.ui.LandingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A push message delivered to the app's messaging service (Koin as the app starts it), parsed and shown as a notification. */
@RunWith(AndroidJUnit4::class)
class PushMessagingTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Stops the global Koin context after each test, so the next test's Application start doesn't
     * find one already running.
     */
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun reportPushOpensItsProcedureOnTapAndReportsItsDismissal() {
        // The notification's title and body are resource names rather than text. The assertions
        // below expect the shown notification to carry the strings of those resources.
        val message = RemoteMessage(
            "message-1",
            mapOf("procedureId" to "procedure-9", "reportId" to "report-3"),
            RemoteMessage.Notification(
                "report_generated_push_title", null, "report_generated_push_message", null, "report_generated_notification"
            )
        )

        // Robolectric calls onCreate and then onStartCommand with the message's intent, using
        // flags 0 and start id 1. The notification is posted during these calls.
        Robolectric.buildService(AppSensProMessagingService::class.java, message.toIntent()).create().startCommand(0, 1)

        // single() fails the test if the service posted no notification or more than one.
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(context.getString(no.calnovan.pro.R.string.report_generated_push_title), notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(context.getString(no.calnovan.pro.R.string.report_generated_push_message), notification.extras.getString(Notification.EXTRA_TEXT))
        // savedIntent is the Intent wrapped in the notification's content PendingIntent, which is
        // what a tap would send.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(LandingActivity::class.java.name, tap.component?.className)
        // The procedureId from the message data must come back out of the tap intent through
        // FcmMessagesParser's getProcedureId.
        assertEquals("procedure-9", tap.getProcedureId())
        // The delete intent, sent when the user swipes the notification away, must go to
        // APNotificationDismissedReceiver tagged with the message id "message-1".
        val dismissal = shadowOf(notification.deleteIntent).savedIntent
        assertEquals(APNotificationDismissedReceiver::class.java.name, dismissal.component?.className)
        assertEquals("message-1", NotificationsHelper.getNotificationTagExtra(dismissal))
    }

    @Test
    fun sharingRequestWithoutItsPeriodIsNotShown() {
        // Here "start" is "soon", which isn't numeric, while "end" is numeric. The message is
        // otherwise a complete sharing request.
        val message = RemoteMessage(
            "message-2",
            mapOf("consentId" to "consent-1", "practitioner" to "Dr. Lund", "start" to "soon", "end" to "1700000000"),
            RemoteMessage.Notification(
                "investigation_share_confirm_title", null, "investigation_share_confirm_message", null, "investigation_access_confirm"
            )
        )

        Robolectric.buildService(AppSensProMessagingService::class.java, message.toIntent()).create().startCommand(0, 1)

        // Zero posted notifications means the message was dropped rather than shown with a partial
        // period.
        assertEquals(0, shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.size)
    }
}
