/*
 * Sends app telemetry to Firebase. Sensor, investigation, ECG, memory and file-upload milestones
 * go out as Analytics events, each carrying a Bundle of string or boolean parameters. Sensor
 * faults and service restarts instead become Crashlytics non-fatal errors, with custom keys
 * describing the device and investigation state set first. Most methods do nothing unless
 * BuildConfig.IS_CRASHLYTICS_ENABLED is true; logWarmUpFailed, logRefreshTokenFailed and the
 * leading logErrorDeviceDisconnected call in the two-argument logSensorConnectionInterrupted run
 * without that check. Both Firebase clients are created lazily, and the sensor version and
 * investigation id are read from AppPreferences at the moment of each call, never cached.
 */
package no.calnovan.pro.service.helpers

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import no.calnovan.pro.BuildConfig
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.data.sensor.model.CardioEventType
import no.calnovan.pro.data.sensor.model.RrIntervalMetadataMessage
import no.calnovan.pro.service.SensorConnectionState
import no.calnovan.pro.util.Formatters
import no.calnovan.pro.util.logErrorDeviceDisconnected
import no.calnovan.pro.util.logSensorWarmUpCalibratingFailed
import no.calnovan.pro.util.trackNonFatalCrashlyticsError
import no.calnovan.pro.util.ext.getFirst100Char
import no.calnovan.pro.util.ext.getPowerManager
import no.calnovan.pro.util.ext.isBluetoothEnabled

private const val EVENT_SENSOR_CONNECTED = "SENSOR_CONNECTED"
private const val EVENT_SENSOR_DISCONNECTED = "SENSOR_DISCONNECTED"
private const val EVENT_INVESTIGATION_STARTED = "INVESTIGATION_STARTED"
private const val EVENT_INVESTIGATION_FINISHED = "INVESTIGATION_FINISHED"
private const val EVENT_MFER_FILE_UPLOAD_FAILED = "MFER_FILE_UPLOAD_FAILED"
private const val EVENT_MFER_FILE_UPLOAD_SUCCEEDED = "MFER_FILE_UPLOAD_SUCCEEDED"
private const val EVENT_RR_FILE_UPLOAD_FAILED = "RR_FILE_UPLOAD_FAILED"
private const val EVENT_RR_FILE_UPLOAD_SUCCEEDED = "RR_FILE_UPLOAD_SUCCEEDED"
private const val EVENT_INVESTIGATION_FINISHED_ON_BACKEND = "INVESTIGATION_FINISHED_ON_BACKEND"
private const val EVENT_SERVICE_TRIM_MEMORY = "SERVICE_TRIM_MEMORY"
private const val EVENT_SERVICE_ON_LOW_MEMORY = "SERVICE_ON_LOW_MEMORY"
private const val EVENT_ECG_EVENT = "ECG_EVENT"

private const val PARAM_PATIENT_ID = "PATIENT_ID"
private const val PARAM_DEVICE_MANUFACTURER = "DEVICE_MANUFACTURER"
private const val PARAM_DEVICE_PRODUCT = "DEVICE_PRODUCT"
private const val PARAM_DEVICE_MODEL = "DEVICE_MODEL"
private const val PARAM_SENSOR_VERSION = "SENSOR_VER"
private const val PARAM_IS_IDLE_MODE = "IS_IDLE_MODE"
private const val PARAM_IS_POWER_SAVE_MODE = "IS_POWER_SAVE_MODE"
private const val PARAM_IS_INTERACTIVE_MODE = "IS_INTERACTIVE_MODE"
private const val PARAM_INVESTIGATION_START_DATE = "START_DATE"
private const val PARAM_INVESTIGATION_END_DATE = "END_DATE"
private const val PARAM_PROCEDURE_ID = "PROCEDURE_ID"
private const val PARAM_LOCAL_TIME = "LOCAL_TIME"
private const val PARAM_IS_BLUETOOTH_ENABLED = "IS_BLUETOOTH_ENABLED"
private const val PARAM_SENSOR_CONNECTION_STATE = "SENSOR_CONNECTION_STATE"
private const val PARAM_IS_REALTIME = "IS_REALTIME"
private const val PARAM_TYPE = "TYPE"
private const val PARAM_EVENT = "EVENT"
private const val CONNECTION_TYPE_PAIRING = "Pairing"
private const val PARAM_MFER_SAMPLES_COUNT = "MFER_SAMPLES_COUNT"
private const val PARAM_CARDIO_EVENTS_COUNT = "CARDIO_EVENTS_COUNT"
private const val PARAM_FILE_NAME = "FILE_NAME"
private const val PARAM_UPLOAD_TIMESTAMP = "UPLOAD_TIMESTAMP"
private const val PARAM_FILE_CREATED_TIMESTAMP = "FILE_CREATED_TIMESTAMP"
private const val PARAM_IS_INVESTIGATION_COMPLETED = "IS_COMPLETED"
private const val PARAM_RECEIVED_RR_BEAT_ID = "Received R-R | Beat ID"
private const val PARAM_RECEIVED_RR_TIMESTAMP = "Received R-R | Timestamp"
private const val PARAM_RECEIVED_RR_PREVIOUS_INTERVAL = "Received R-R | Previous Interval"
private const val PARAM_CURRENT_RR_BEAT_ID = "Current R-R | Beat ID"
private const val PARAM_CURRENT_RR_TIMESTAMP = "Current R-R | Timestamp"

private const val ERROR_SENSOR_CONNECTION_INTERRUPTED = "Sensor connection interrupted"
private const val ERROR_FOREGROUND_SERVICE_RESTARTED_DURING_INVESTIGATION = "Foreground service restarted while investigation in progress"
private const val ERROR_MFER_EOF_NOT_RECEIVED = "EOF for MFER file wasn't received"
private const val ERROR_EMPTY_MFER_FILE_RECEIVED = "MFER file without cardio events or samples received from sensor"
private const val ERROR_RR_SENSOR_ISSUE_MESSAGE = "Sensor issue in R-R intervals stream"

/**
 * appContext is used for the Analytics instance, the Bluetooth check and the PowerManager, while
 * appPreferences supplies the sensor version and investigation id at call time.
 */
class Analytics(
    private val appContext: Context,
    private val appPreferences: AppPreferences
) {
    /**
     * Created on first use, so when the build flag is off only logRefreshTokenFailed ever triggers
     * getInstance.
     */
    private val firebaseAnalytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(appContext)
    }

    private val firebaseCrashlytics: FirebaseCrashlytics by lazy {
        FirebaseCrashlytics.getInstance()
    }

    /**
     * Produces text shaped like DD-MM-YYYY HH:MM:SS+HHMM, with the device's numeric zone offset,
     * so a LOCAL_TIME key shows both the wall-clock time and the zone it was taken in.
     */
    private val localDateFormatter: SimpleDateFormat = SimpleDateFormat(
        "dd-MM-yyyy HH:mm:ssZ", Locale.ENGLISH
    )

    /**
     * TYPE is always "Pairing" here; SENSOR_VER is added only when a sensor version is stored,
     * otherwise the event goes out with TYPE alone.
     */
    fun logSensorConnected() {
        if (BuildConfig.IS_CRASHLYTICS_ENABLED) {
            firebaseAnalytics.logEvent("SENSOR_CONNECTED", Bundle().apply {
                putString("TYPE", "Pairing")
                appPreferences.lastConnectedSensorVersionInfo?.let { versionInfo ->
                    putString("SENSOR_VER", versionInfo.toString())
                }
            })
        }
    }

    /**
     * Unlike the two-argument overload, this version sends an Analytics event and not a
     * Crashlytics error; with no stored sensor version the Bundle is empty.
     */
    fun logSensorConnectionInterrupted() {
        if (BuildConfig.IS_CRASHLYTICS_ENABLED) {
            firebaseAnalytics.logEvent("SENSOR_DISCONNECTED", Bundle().apply {
                appPreferences.lastConnectedSensorVersionInfo?.let { versionInfo ->
                    putString("SENSOR_VER", versionInfo.toString())
                }
            })
        }
    }

    /**
     * The investigation id is passed in by the caller, whereas
     * logSensorConnectionInterrupted(bleDevice, throwable) reads it from preferences.
     */
    fun logInvestigationStarted(investigationId: String) {
        if (BuildConfig.IS_CRASHLYTICS_ENABLED) {
            firebaseAnalytics.logEvent("INVESTIGATION_STARTED", Bundle().apply {
                putString("PROCEDURE_ID", investigationId)
            })
        }
    }

    fun logInvestigationFinished(investigationId: String) {
        if (BuildConfig.IS_CRASHLYTICS_ENABLED) {
            firebaseAnalytics.logEvent("INVESTIGATION_FINISHED", Bundle().apply {
                putString("PROCEDURE_ID", investigationId)
            })
        }
    }

    /**
     * Same single PROCEDURE_ID payload as the two methods above; only the event name tells a local
     * finish from one confirmed by the backend.
     */
    fun logInvestigationFinishedOnBackend(investigationId: String) {
        if (BuildConfig.IS_CRASHLYTICS_ENABLED) {
            firebaseAnalytics.logEvent("INVESTIGATION_FINISHED_ON_BACKEND", Bundle().apply {
                putString("PROCEDURE_ID", investigationId)
            })
        }
    }

    /**
     * The enum constant's name is sent, so renaming a CardioEventType constant changes the values
     * seen in Analytics.
     */
    fun logEcgEvent(eventType: CardioEventType, isRealtime: Boolean) {
        if (BuildConfig.IS_CRASHLYTICS_ENABLED) {
            firebaseAnalytics.logEvent("ECG_EVENT", Bundle().apply {
                putString("EVENT", eventType.name)
                putBoolean("IS_REALTIME", isRealtime)
            })
        }
    }

    /**
     * Records the locally tracked beat (rrBeat, rrTimestamp) next to the one just received, so the
     * report shows where the stream diverged, e.g. current beat 41 against received beat 45.
     */
    fun logSensorIssueInRrIntervalStream(
        rrBeat: Long,
        rrTimestamp: Long,
        rrIntervalMetadataMessage: RrIntervalMetadataMessage
    ) {
        if (BuildConfig.IS_CRASHLYTICS_ENABLED) {
            firebaseCrashlytics.apply {
                setCustomKey("Current R-R | Beat ID", rrBeat)
                setCustomKey("Current R-R | Timestamp", rrTimestamp)
                setCustomKey("Received R-R | Beat ID", rrIntervalMetadataMessage.beatId)
                setCustomKey(
                    "Received R-R | Timestamp",
                    rrIntervalMetadataMessage.eventTimestampMillis
                )
                // Converted to Long so the long overload of setCustomKey is chosen and the key
                // keeps the same type as the other R-R keys.
                setCustomKey(
                    "Received R-R | Previous Interval",
                    rrIntervalMetadataMessage.previousRrInterval.toLong()
                )
                // Keys are set before the error is handed on so they are already in place for that
                // report; Crashlytics keeps custom keys until they are overwritten, so later
                // reports carry them too.
                trackNonFatalCrashlyticsError(IOException("Sensor issue in R-R intervals stream"))
            }
        }
    }

    /**
     * Both counts are recorded as given; the caller decides that the file counts as empty.
     */
    fun logEmptyMferFileReceivedFromSensor(
        fileName: String,
        cardioEventsCount: Int,
        mferSamplesCount: Int
    ) {
        if (BuildConfig.IS_CRASHLYTICS_ENABLED) {
            firebaseCrashlytics.apply {
                setCustomKey("FILE_NAME", fileName)
                setCustomKey("CARDIO_EVENTS_COUNT", cardioEventsCount)
                setCustomKey("MFER_SAMPLES_COUNT", mferSamplesCount)
                // Uses "-" for a missing sensor version, while
                // logForegroundServiceRestartedDuringInvestigation uses an empty string for the
                // same key.
                setCustomKey(
                    "SENSOR_VER",
                    appPreferences.lastConnectedSensorVersionInfo?.toString() ?: "-"
                )
                trackNonFatalCrashlyticsError(IOException("MFER file without cardio events or samples received from sensor"))
            }
        }
    }

    /**
     * Has no build-flag check: both helpers run in every build.
     */
    fun logWarmUpFailed(throwable: Throwable) {
        logSensorWarmUpCalibratingFailed(throwable)
        trackNonFatalCrashlyticsError(throwable)
    }

    /**
     * logErrorDeviceDisconnected runs for every call, before the flag and state checks; only the
     * Crashlytics part is filtered, so a BleDisconnectedException with state 8 is reported while
     * one with state 0 is not.
     */
    fun logSensorConnectionInterrupted(bleDevice: RxBleDevice, throwable: Throwable) {
        logErrorDeviceDisconnected(bleDevice, throwable)
        // A BLE disconnect with state 0 is not reported
        if (BuildConfig.IS_CRASHLYTICS_ENABLED &&
            !(throwable is BleDisconnectedException && throwable.state == 0)
        ) {
            firebaseCrashlytics.apply {
                // Falls back to an empty string when no investigation is stored, so the key is
                // still overwritten and never shows a value left by an earlier report.
                setCustomKey(
                    "PROCEDURE_ID",
                    appPreferences.investigationId ?: ""
                )
                setCustomKey("LOCAL_TIME", localDateFormatter.format(Date()))
                setCustomKey("IS_BLUETOOTH_ENABLED", appContext.isBluetoothEnabled())
                // Interactive, idle and power-save flags are captured at the moment of the
                // disconnect, to tell apart drops that happen while the phone is dozing or saving
                // power from those while it is in use.
                appContext.getPowerManager().apply {
                    setCustomKey("IS_INTERACTIVE_MODE", isInteractive)
                    setCustomKey("IS_IDLE_MODE", isDeviceIdleMode)
                    setCustomKey("IS_POWER_SAVE_MODE", isPowerSaveMode)
                }
                // The message embeds the throwable's class and message; a null message appears as
                // the text "null", e.g. "Sensor connection interrupted: class X: null".
                trackNonFatalCrashlyticsError(IOException("Sensor connection interrupted: ${throwable::class.java}: ${throwable.message}"))
            }
        }
    }

    /**
     * All state is passed in by the caller, except the local time, the Bluetooth flag and the
     * power flags, which are read here when the call is made.
     */
    fun logForegroundServiceRestartedDuringInvestigation(
        investigationId: String?,
        sensorConnectionState: SensorConnectionState,
        lastConnectedSensorVersionInfo: String?,
        isInvestigationCompleted: Boolean?,
        investigationStartDate: Date?,
        investigationEndDate: Date?,
        deviceModel: String,
        deviceManufacturer: String,
        deviceProduct: String
    ) {
        if (BuildConfig.IS_CRASHLYTICS_ENABLED) {
            firebaseCrashlytics.apply {
                // Each nullable value is turned into an empty string, so every key is written on
                // each call and none keeps a value from an earlier report.
                setCustomKey("PROCEDURE_ID", investigationId ?: "")
                setCustomKey("SENSOR_CONNECTION_STATE", sensorConnectionState.toString())
                setCustomKey("SENSOR_VER", lastConnectedSensorVersionInfo ?: "")
                setCustomKey("IS_COMPLETED", isInvestigationCompleted?.toString() ?: "")
                setCustomKey("START_DATE", investigationStartDate?.toString() ?: "")
                setCustomKey("END_DATE", investigationEndDate?.toString() ?: "")
                setCustomKey("DEVICE_MODEL", deviceModel)
                setCustomKey("DEVICE_MANUFACTURER", deviceManufacturer)
                setCustomKey("DEVICE_PRODUCT", deviceProduct)
                setCustomKey("LOCAL_TIME", localDateFormatter.format(Date()))
                setCustomKey("IS_BLUETOOTH_ENABLED", appContext.isBluetoothEnabled())
                appContext.getPowerManager().apply {
                    setCustomKey("IS_INTERACTIVE_MODE", isInteractive)
                    setCustomKey("IS_IDLE_MODE", isDeviceIdleMode)
                    setCustomKey("IS_POWER_SAVE_MODE", isPowerSaveMode)
                }
                // A dedicated exception type, rather than IOException, lets these reports group
                // apart from the sensor I/O errors in Crashlytics.
                trackNonFatalCrashlyticsError(
                    ForegroundServiceRestartedDuringInvestigationException(
                        "Foreground service restarted while investigation in progress"
                    )
                )
            }
        }
    }

    /**
     * Sent with an empty Bundle; the event name alone marks the callback.
     */
    fun logServiceOnLowMemory() {
        if (BuildConfig.IS_CRASHLYTICS_ENABLED) {
            firebaseAnalytics.logEvent("SERVICE_ON_LOW_MEMORY", Bundle())
        }
    }

    fun logServiceTrimMemory() {
        if (BuildConfig.IS_CRASHLYTICS_ENABLED) {
            firebaseAnalytics.logEvent("SERVICE_TRIM_MEMORY", Bundle())
        }
    }

    /**
     * Sends only the exception, with no custom keys set here, so any keys present are those left
     * by earlier calls.
     */
    fun logEndOfMferFileNotReceived() {
        if (BuildConfig.IS_CRASHLYTICS_ENABLED) {
            trackNonFatalCrashlyticsError(
                IOException(
                    "EOF for MFER file wasn't received"
                )
            )
        }
    }

    /**
     * Shared by the four upload methods below; the upload time arrives as a Long and is formatted
     * here, while fileTimestamp is passed through as an already formatted string.
     */
    private fun logFileUploadEvent(eventName: String, investigationId: String, patientId: String, timestamp: Long, fileTimestamp: String) {
        if (BuildConfig.IS_CRASHLYTICS_ENABLED) {
            firebaseAnalytics.logEvent(eventName, Bundle().apply {
                putString("PROCEDURE_ID", investigationId)
                putString("PATIENT_ID", patientId)
                putString("UPLOAD_TIMESTAMP", Formatters.formatFileDateInListUTC(timestamp))
                putString("FILE_CREATED_TIMESTAMP", fileTimestamp)
            })
        }
    }

    /**
     * The four public upload methods differ only in the event name they pass to
     * logFileUploadEvent.
     */
    fun logMferFileUploadSucceeded(investigationId: String, patientId: String, timestamp: Long, fileTimestamp: String) {
        logFileUploadEvent(
            "MFER_FILE_UPLOAD_SUCCEEDED",
            investigationId,
            patientId,
            timestamp,
            fileTimestamp
        )
    }

    fun logRrFileUploadSucceeded(investigationId: String, patientId: String, timestamp: Long, fileTimestamp: String) {
        logFileUploadEvent(
            "RR_FILE_UPLOAD_SUCCEEDED",
            investigationId,
            patientId,
            timestamp,
            fileTimestamp
        )
    }

    fun logMferFileUploadFailed(investigationId: String, patientId: String, timestamp: Long, fileTimestamp: String) {
        logFileUploadEvent(
            "MFER_FILE_UPLOAD_FAILED",
            investigationId,
            patientId,
            timestamp,
            fileTimestamp
        )
    }

    fun logRrFileUploadFailed(investigationId: String, patientId: String, timestamp: Long, fileTimestamp: String) {
        logFileUploadEvent(
            "RR_FILE_UPLOAD_FAILED",
            investigationId,
            patientId,
            timestamp,
            fileTimestamp
        )
    }

    /**
     * Not gated by the build flag, so it logs in every build; each field goes through
     * getFirst100Char, and a null message or localized message is stored as a null string value.
     */
    fun logRefreshTokenFailed(e: Exception) {
        firebaseAnalytics.logEvent("MSAL_REFRESH_TOKEN_FAILED", Bundle().apply {
            putString("EXCEPTION_MESSAGE", e.message?.getFirst100Char())
            putString(
                "EXCEPTION_LOCALIZED",
                e.localizedMessage?.getFirst100Char()
            )
            putString(
                "EXCEPTION_STACKTRACE",
                e.stackTraceToString().getFirst100Char()
            )
        })
    }
}
