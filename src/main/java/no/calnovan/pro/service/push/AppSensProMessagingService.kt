package no.calnovan.pro.service.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.runBlocking
import no.calnovan.pro.data.api.Ecg247ApiClient
import no.calnovan.pro.data.model.PushNotificationType
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.service.broadcaster.TestStoppedBroadcaster
import no.calnovan.pro.util.ext.execute
import no.calnovan.pro.util.ext.noDispose
import no.calnovan.pro.util.logFcmInstanceIdTokenUpdated
import no.calnovan.pro.util.logFcmRemoteMessageReceived
import no.calnovan.pro.util.logFcmServiceCreated
import no.calnovan.pro.util.logFcmServiceDestroyed
import no.calnovan.pro.util.logUpdatedFcmRegistrationId
import no.calnovan.pro.util.logUpdatingFcmRegistrationIdFailed

import org.koin.java.KoinJavaComponent

/**
 * Receives the push token and push messages. A new token is stored and registered with the
 * backend; a message the parser knows is shown as a notification.
 */
class AppSensProMessagingService : FirebaseMessagingService() {

    private val appPreferences: AppPreferences by KoinJavaComponent.inject(AppPreferences::class.java)
    private val apiClient: Ecg247ApiClient by KoinJavaComponent.inject(Ecg247ApiClient::class.java)
    private val testStoppedBroadcaster: TestStoppedBroadcaster by KoinJavaComponent.inject(TestStoppedBroadcaster::class.java)

    override fun onCreate() {
        super.onCreate()
        logFcmServiceCreated()
    }

    override fun onDestroy() {
        super.onDestroy()
        logFcmServiceDestroyed()
    }

    /**
     * The registration outlives the service, so its disposable is not kept.
     */
    override fun onNewToken(token: String) {
        logFcmInstanceIdTokenUpdated(token)
        appPreferences.fcmInstanceIdToken = token
        apiClient.registerFcmNotifications(token)
            .subscribeOn(Schedulers.io())
            .execute(
                onComplete = { logUpdatedFcmRegistrationId(token) },
                onError = { logUpdatingFcmRegistrationIdFailed(it) }
            )
            .noDispose()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        logFcmRemoteMessageReceived(message)
        // The practitioner stopped the procedure: a test screen that is open stops the sensor setup.
        if (message.notification?.clickAction == PushNotificationType.PROCEDURE_STOPPED.type) {
            runBlocking { testStoppedBroadcaster.broadcast(true) }
        }
        FcmMessagesParser.parse(message)?.let { NotificationsHelper.showPushMessage(it) }
    }
}
