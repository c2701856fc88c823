/*
 * Runs background jobs inside the app that MainScreenTest sets up. A new push token must be stored
 * and registered with the backend. A report notification tapped while the app runs must open its
 * details in the Results tab. A rejected token of a self-test user must be renewed silently
 * through MSAL. Services are built with Robolectric and started with the intents Android would
 * deliver.
 */
package no.calnovan.pro.service

import android.app.NotificationManager
import android.content.Intent
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import no.calnovan.pro.R
import no.calnovan.pro.data.model.AuthMode
import no.calnovan.pro.data.repository.ProfileRepository
import no.calnovan.pro.service.push.AppSensProMessagingService
import no.calnovan.pro.stubs.server.DevJwt
import no.calnovan.pro.ui.LandingActivity
import no.calnovan.pro.ui.main.MainScreenTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Jobs 35-36: push messages and the API's sign-in renewal. Job 37 (analytics) has nothing a test can observe here. */
@RunWith(AndroidJUnit4::class)
class BackgroundJobsTest : MainScreenTest() {

    // Job 35
    @Test
    fun newPushTokenIsStoredAndRegisteredWithTheBackend() {
        signInPublicUser()
        val token = FirebaseMessaging.getInstance().token.result
        val app = shadowOf(context as android.app.Application)
        // The new token reaches the messaging service as a started-service intent with the
        // MESSAGING_EVENT action. The first such intent is taken from the application's queue of
        // started services, and first throws if the queue runs out without one.
        val delivery = generateSequence { app.nextStartedService }.first { it.action == "com.google.firebase.MESSAGING_EVENT" }

        // startCommand(0, 1) delivers the intent the way Android starts a service, with no flags
        // and start ID 1.
        Robolectric.buildService(AppSensProMessagingService::class.java, delivery).create().startCommand(0, 1)

        // The token is already in preferences when startCommand returns.
        assertEquals(token, prefs.fcmInstanceIdToken)
        // Registration with the backend is asynchronous, so the test polls until the backend lists
        // the token for the user named in the JWT subject.
        idleUntil { token in backend.pushTokens(DevJwt.verify(prefs.accessToken!!)!!.subject) }
    }

    @Test
    fun reportNotificationTappedWhileTheAppRunsOpensTheResultsTabOnItsDetails() {
        signInPublicUser()
        val procedureId = publicTest(recordings = 1)
        launchMain()
        // The data payload carries the procedure ID that the tap has to lead to.
        val message = RemoteMessage("message-1", mapOf("procedureId" to procedureId, "reportId" to "report-1"),
            RemoteMessage.Notification("report_generated_push_title", null, "report_generated_push_message", null, "report_generated_notification"))
        Robolectric.buildService(AppSensProMessagingService::class.java, message.toIntent()).create().startCommand(0, 1)
        // single() also checks that exactly one notification was posted.
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()

        // As Android delivers the tap to the running singleTask activity: a new task that clears its own
        // starts the activity anew, any other tap reaches the running one's onNewIntent.
        val tap = shadowOf(notification.contentIntent).savedIntent
        if (tap.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            // The old activity goes through pause, stop and destroy before a new one is launched
            // with the tap intent, as a cleared task would.
            controller.pause().stop().destroy()
            launchMain(tap)
        } else controller.newIntent(tap)

        // The test waits until the details are shown and the stored push procedure ID has been
        // cleared, which shows the app has handled the tap.
        idleUntil { tabHost(R.id.results).navController.currentDestination?.id == R.id.resultDetails && prefs.pushReportProcedureId == null }
        // The details destination received the procedure ID from the notification.
        assertEquals(procedureId, tabHost(R.id.results).navController.currentBackStackEntry?.arguments?.getString("procedureId"))
        // The bottom bar selection follows the switch to the Results tab.
        assertEquals(R.id.results, mainFragment.binding.homeNavigationBar.selectedItemId)
    }

    // Job 36 (the invite-link renewal is in ApiClientTest)
    @Test
    fun rejectedTokenOfASelfTestUserIsRenewedThroughMsalSilently() {
        // The MSAL sign-in below needs a running activity.
        activity = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        get<MsalAuthService>().signIn(activity, AuthMode.PUBLIC, {}, {}, {})
        signInAs("kari")
        // The backend rejects this token, so the call below has to renew it.
        prefs.accessToken = "expired"

        // blockingGet returns only after the call has been repeated with the renewed token.
        get<ProfileRepository>().getProfile().blockingGet()

        // The renewed token verifies and names the same user, so it was obtained silently for that
        // account.
        assertEquals("kari", DevJwt.verify(prefs.accessToken!!)?.getStringClaim("preferred_username"))
    }
}
