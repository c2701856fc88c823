/*
 * Foreground service that keeps an investigation running. The first start command marks it started
 * in InvestigationState, shows the foreground notification, mirrors notification updates from that
 * state and holds a partial CPU wake lock, while later commands only verify consistency. onDestroy
 * warns the user if a test was in progress and then releases everything. START_STICKY asks the
 * system to recreate the service after it is killed.
 */
package no.calnovan.pro.service

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.PowerManager

import androidx.core.content.ContextCompat

import io.reactivex.android.schedulers.AndroidSchedulers

import no.calnovan.pro.R
import no.calnovan.pro.service.base.BaseService
import no.calnovan.pro.service.helpers.Analytics
import no.calnovan.pro.service.helpers.ForegroundNotificationData
import no.calnovan.pro.service.helpers.InvestigationState
import no.calnovan.pro.service.helpers.TestingState
import no.calnovan.pro.service.push.NotificationsHelper
import no.calnovan.pro.util.checkInMainThread
import no.calnovan.pro.util.throwDeveloperError
import no.calnovan.pro.util.ext.isAppInForeground
import no.calnovan.pro.util.ext.getPowerManager

import org.koin.java.KoinJavaComponent

import timber.log.Timber

public class InvestigationService : BaseService() {

    private val investigationState: InvestigationState by KoinJavaComponent.inject(InvestigationState::class.java)
    private val analytics: Analytics by KoinJavaComponent.inject(Analytics::class.java)

    private var cpuLock: PowerManager.WakeLock? = null

    /**
     * Guards one-time setup, since onStartCommand runs for every start request.
     */
    private var startHandled = false

    override fun onLowMemory() {
        super.onLowMemory()
        analytics.logServiceOnLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        analytics.logServiceTrimMemory()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Replaces the notification text with a warning when the service dies while a test is in
        // progress.
        if (investigationState.testingState == TestingState.IN_PROGRESS) {
            NotificationsHelper.updateForegroundNotification(
                ForegroundNotificationData(
                    contextText = getString(R.string.notification_app_terminated_during_test_body),
                    title = getString(R.string.notification_app_terminated_during_test_title)
                )
            )
        }

        cleanup()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logOnStartCommand(intent, intent == null)
        ensureStarted()

        // The system may recreate the service with a null intent; ensureStarted handles that case
        // like any other start.
        return START_STICKY
    }

    private fun ensureStarted() {
        checkInMainThread()
        verifyStart()

        if (startHandled) return
        startHandled = true

        investigationState.investigationServiceStarted = true

        try {
            startForegroundNotification(
                NotificationsHelper.FOREGROUND_NOTIFICATION_ID,
                NotificationsHelper.createForegroundNotification(investigationState.foregroundNotificationData)
            )
        } catch (e: SecurityException) {
            Timber.e(e)
        }

        subscribeForForegroundNotificationDataChanges()

        // Acquired without a timeout and released only in cleanup.
        cpuLock = getPowerManager().newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, CPU_WAKE_LOCK_NAME)
            .also { it.acquire() }
    }

    private fun verifyStart() {
        // Throws if this instance handled a start but the shared state says the service is not
        // running.
        if (startHandled && !investigationState.investigationServiceStarted) {
            throwDeveloperError(1)
        }
    }

    private fun startForegroundNotification(id: Int, notification: Notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On API 29 and later the foreground start declares the location service type.
            startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        } else {
            startForeground(id, notification)
        }
    }

    private fun subscribeForForegroundNotificationDataChanges() {
        investigationState.getForegroundNotificationDataObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { data: ForegroundNotificationData ->
                NotificationsHelper.updateForegroundNotification(data)
            }
            .also { disposables.add(it) }
    }

    private fun cleanup() {
        checkInMainThread()
        // Resets the guard so a later start command on this instance runs setup again.
        startHandled = false
        investigationState.investigationServiceStarted = false
        cpuLock?.release()
        cpuLock = null
    }

    private fun logOnStartCommand(intent: Intent?, restarted: Boolean) {
    }

    public companion object {

        private const val CPU_WAKE_LOCK_NAME = "AppSensPro:InvestigationServiceLock"

        public fun start(context: Context) {
            // The service is started only while the app is in the foreground; otherwise the call
            // does nothing.
            if (context.isAppInForeground) {
                ContextCompat.startForegroundService(context, Intent(context, InvestigationService::class.java))
            }
        }

        public fun stop(context: Context) {
            context.stopService(Intent(context, InvestigationService::class.java))
        }
    }
}
