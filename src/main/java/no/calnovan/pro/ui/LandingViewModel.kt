/*
 * Turns the investigation and Bluetooth streams into a map of in-app notification states keyed by
 * type, and fronts a few preference values. The Bluetooth, connection and signal-quality
 * subscriptions all read isTestInProgress, which subscribeForTestingStateChanges sets, so that
 * subscription must run for any SHOW to appear; otherwise every event yields HIDE. Each event ends
 * in updateNotifications, which overwrites the entry for its type and posts the whole map on
 * notificationsEvent. All subscriptions observe on the main thread and live in one
 * CompositeDisposable that onCleared clears.
 */
package no.calnovan.pro.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import no.calnovan.pro.data.model.InAppNotification
import no.calnovan.pro.data.model.InAppNotification.InAppNotificationStatus
import no.calnovan.pro.data.model.InAppNotification.InAppNotificationType
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.data.sensor.model.CardioEventType
import no.calnovan.pro.data.sensor.model.EcgSignalQualityValue
import no.calnovan.pro.data.sensor.model.SignalQualityData
import no.calnovan.pro.service.SensorConnectionState
import no.calnovan.pro.service.helpers.BluetoothState
import no.calnovan.pro.service.helpers.BluetoothStatesReceiver
import no.calnovan.pro.service.helpers.InvestigationState
import no.calnovan.pro.service.helpers.TestingState
import no.calnovan.pro.util.ext.addTo
import timber.log.Timber

class LandingViewModel(
    private val prefs: AppPreferences,
    private val investigationState: InvestigationState
) : ViewModel() {

    /**
     * Read once when the view model is built; setInviteUrl does not refresh it, so after a call it
     * still holds the earlier preference value.
     */
    val currentInviteUrl: String? = prefs.inviteUrl

    /**
     * The same URL is written to both the invite and the refresh preference.
     */
    fun setInviteUrl(url: String) {
        with(prefs) {
            inviteUrl = url
            inviteRefreshUrl = url
        }
    }

    /**
     * Nothing is cached here; every get and set goes straight to the preference.
     */
    var pushProcedureId: String?
        get() = prefs.pushReportProcedureId
        set(id) {
            prefs.pushReportProcedureId = id
        }

    private val disposables = CompositeDisposable()

    /**
     * Set from the testing-state stream and checked before every SHOW below.
     */
    var isTestInProgress = false
    /**
     * Holds at most one notification per type, so a newer update of a type replaces the older one
     * and the map always carries the latest state of each.
     */
    private val notifications = hashMapOf<InAppNotificationType, InAppNotification>()

    /**
     * Remember the last quality per event group so an unchanged value posts nothing. They are only
     * updated while a test is in progress, and forgotten when it is not.
     */
    private var lastBatteryQuality: EcgSignalQualityValue? = null
    private var lastSignalQuality: EcgSignalQualityValue? = null

    /**
     * Emits that same map after each update; the type allows null, but only the non-null map is
     * posted here.
     */
    val notificationsEvent: MutableLiveData<HashMap<InAppNotificationType, InAppNotification>?> = MutableLiveData()

    /**
     * Recomputed from the preference on every read, so it turns false right after
     * dontShowPrivateSpaceWarningAgain.
     */
    val showPrivateSpaceWarning: Boolean
        get() = !prefs.dontShowPrivateSpaceWarningAgain

    fun subscribeForTestingStateChanges() {
        investigationState.getTestingStateObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Every state other than IN_PROGRESS counts as no test running.
                isTestInProgress = it == TestingState.IN_PROGRESS
                // Forgetting both qualities makes the first reading of the next test count as a
                // change, even if it equals the last reading of the previous test.
                if (!isTestInProgress) {
                    lastSignalQuality = null
                    lastBatteryQuality = null
                }
            }, {}).addTo(disposables)
    }

    fun subscribeBluetoothChanges() {
        BluetoothStatesReceiver.stateChanges
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // SHOW needs both a running test and a state other than ON; for example, OFF
                // outside a test still gives HIDE.
                val notification = InAppNotification(
                    InAppNotificationType.BLUETOOTH,
                    if (isTestInProgress && it != BluetoothState.ON)
                        InAppNotificationStatus.SHOW
                    else
                        InAppNotificationStatus.HIDE
                )
                updateNotifications(notification)
            }.addTo(disposables)
    }

    fun subscribeForSensorConnectionStateChanges() {
        investigationState.getSensorConnectionStateObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Only DISCONNECTED shows the banner during a test; any other connection state
                // hides it.
                val notification = InAppNotification(
                    InAppNotificationType.CONNECTION,
                    if (isTestInProgress && it == SensorConnectionState.DISCONNECTED)
                        InAppNotificationStatus.SHOW
                    else
                        InAppNotificationStatus.HIDE
                )
                updateNotifications(notification)
            }.addTo(disposables)
    }

    fun subscribeForSignalQualityChanges() {
        investigationState.getSignalQualityObservable().observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (isTestInProgress) {
                    // This when is a statement, so an event type not listed here is ignored during
                    // a test.
                    when (it.eventType) {
                        // These three event types share one remembered value, so a reading from
                        // any of them is compared with the last reading from any of the others.
                        CardioEventType.CARDIO_EVENT, CardioEventType.ECG_SIGNAL_QUALITY, CardioEventType.SENSOR_WARMED_UP -> {
                            // An equal quality posts nothing; for example, two equal readings in a
                            // row post only once.
                            if (lastSignalQuality != it.quality) {
                                lastSignalQuality = it.quality
                                // A quality that is neither unacceptable nor acceptable is still
                                // remembered but posts nothing, leaving the previous SIGNAL state
                                // in place.
                                if (it.quality.isUnacceptableQuality) {
                                    val notification =
                                        InAppNotification(
                                            InAppNotificationType.SIGNAL,
                                            InAppNotificationStatus.SHOW
                                        )
                                    updateNotifications(notification)
                                } else if (it.quality.isAcceptableQuality) {
                                    val notification =
                                        InAppNotification(
                                            InAppNotificationType.SIGNAL,
                                            InAppNotificationStatus.HIDE
                                        )
                                    updateNotifications(notification)
                                }
                            }
                        }
                        // Battery readings have their own remembered value, so they never suppress
                        // or trigger SIGNAL updates.
                        CardioEventType.BATTERY_STATUS -> {
                            if (lastBatteryQuality != it.quality) {
                                lastBatteryQuality = it.quality
                                if (it.quality.isUnacceptableQuality) {
                                    val notification =
                                        InAppNotification(
                                            InAppNotificationType.BATTERY,
                                            InAppNotificationStatus.SHOW
                                        )
                                    updateNotifications(notification)
                                } else if (it.quality.isAcceptableQuality) {
                                    val notification =
                                        InAppNotification(
                                            InAppNotificationType.BATTERY,
                                            InAppNotificationStatus.HIDE
                                        )
                                    updateNotifications(notification)
                                }
                            }
                        }
                    }
                } else {
                    // Outside a test there is no change check, so every event posts a HIDE. This
                    // when is an expression and must cover every CardioEventType, so a new type
                    // needs a branch here.
                    val notification = when (it.eventType) {
                        CardioEventType.CARDIO_EVENT, CardioEventType.ECG_SIGNAL_QUALITY, CardioEventType.SENSOR_WARMED_UP -> {
                            InAppNotification(InAppNotificationType.SIGNAL, InAppNotificationStatus.HIDE)
                        }
                        CardioEventType.BATTERY_STATUS -> {
                            InAppNotification(InAppNotificationType.BATTERY, InAppNotificationStatus.HIDE)
                        }
                    }
                    updateNotifications(notification)
                }
            }.addTo(disposables)
    }

    /**
     * postValue defers delivery to the main thread, so several quick updates can reach observers
     * as one delivery carrying the latest map.
     */
    private fun updateNotifications(notification: InAppNotification) {
        Timber.d("Notification updated: ${notification.type.name} - ${notification.status.name}")
        notifications[notification.type] = notification
        notificationsEvent.postValue(notifications)
    }

    /**
     * Persisted, so it also holds for later instances of this view model.
     */
    fun dontShowPrivateSpaceWarningAgain() {
        prefs.dontShowPrivateSpaceWarningAgain = true
    }

    /**
     * Disposes every subscription so none keeps calling into this view model after it is cleared.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
