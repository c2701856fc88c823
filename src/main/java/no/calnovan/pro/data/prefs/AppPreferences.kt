/*
 * Keeps app settings and session data in two private SharedPreferences files, exposing each entry
 * as a typed property whose getter reads the file and whose setter writes through an editor with
 * apply(). Plain values map to String, Int, Long, Boolean or string-set entries.
 * ForegroundNotificationData, SensorInfo, VersionInfo and TestingState are stored as Moshi JSON
 * strings through putJson and parsed back in their getters. Construction seeds defaults for
 * notification data and testing state and stamps or checks a stored schema version. clear() wipes
 * the main file and restores those seeded values, and clearAndRestart() adds a relaunch of
 * LandingActivity.
 */
package no.calnovan.pro.data.prefs

import android.content.Context
import android.content.Intent
import com.squareup.moshi.Moshi
import no.calnovan.pro.data.model.AuthMode
import no.calnovan.pro.data.model.SensorInfo
import no.calnovan.pro.data.sensor.model.DEFAULT_SENSOR_MAX_RECORDING_LENGTH_SECONDS
import no.calnovan.pro.data.sensor.model.DEFAULT_SENSOR_MAX_RECORDING_WARM_UP_LENGTH_SECONDS
import no.calnovan.pro.data.sensor.model.DEFAULT_SENSOR_PERIODIC_RECORDING_INTERVAL_SECONDS
import no.calnovan.pro.data.sensor.model.VersionInfo
import no.calnovan.pro.service.helpers.ForegroundNotificationData
import no.calnovan.pro.service.helpers.TestingState
import no.calnovan.pro.ui.LandingActivity

/**
 * The first file holds everything clear() wipes; the second is reached only through prefsPermanent
 * and is never cleared.
 */
private const val PREFS_NAME = "APPSENSPRO"
private const val PREFS_NAME_PERMANENT = "APPSENSPRO_PERMANENT"

private const val KEY_PREFS_VERSION = "prefs_version"

private const val KEY_IS_PRO_MODE = "is_pro_mode"

private const val KEY_DYNAMIC_BASE_URL = "key_dynamic_base_url"

private const val KEY_ACCESS_TOKEN = "access_token"

private const val KEY_FCM_INSTANCE_ID_TOKEN = "fcm_instance_id_token"
private const val KEY_UPDATED_FCM_INSTANCE_ID_TOKEN = "fcm_updated_instance_id_token"

private const val KEY_INVITE_TOKEN = "invite_token"
private const val KEY_INVITE_PROCEDURE_ID = "invite_procedure_id"
private const val KEY_INVITE_URL = "invite_url"
private const val KEY_INVITE_REFRESH_URL = "invite_refresh_url"

private const val KEY_PUSH_PROCEDURE_ID = "key_push_procedure_id"

private const val KEY_IS_INVESTIGATION_SERVICE_STARTED = "is_investigation_service_started"
private const val KEY_FOREGROUND_NOTIFICATION_DATA = "foreground_notification_data"
private const val KEY_LAST_CONNECTED_SENSOR = "last_connected_sensor"
private const val KEY_LAST_CONNECTED_SENSOR_VERSION_INFO = "last_connected_sensor_version_info"

private const val KEY_TESTING_STATE = "testing_state"

private const val KEY_PATIENT_ID = "patient_id"

private const val KEY_INVESTIGATION_ID = "investigation_id"
private const val KEY_INVESTIGATION_NOTE = "investigation_note"
private const val KEY_INVESTIGATION_LAST_FORCE_RECORDING_UPDATE_TIMESTAMP_MILLIS = "investigation_last_force_recording_update_timestamp_millis"
private const val KEY_INVESTIGATION_NOT_FINISHED_FILES = "investigation_not_finished_files"

private const val KEY_SENSOR_MAX_RECORDING_WARM_UP_LENGTH_SECONDS = "sensor_max_recording_warm_up_length_seconds"
private const val KEY_SENSOR_MAX_RECORDING_LENGTH_SECONDS = "sensor_max_recording_length_seconds"
private const val KEY_SENSOR_PERIODIC_RECORDING_INTERVAL_SECONDS = "sensor_periodic_recording_interval_seconds"

private const val KEY_SKIP_UPDATE_FIRMWARE_SCREEN = "skip_update_firmware_screen"

private const val KEY_SHOULD_INFORM_USER_ABOUT_BATTERY_OPTIMIZATIONS = "should_inform_user_about_battery_optimizations"

private const val KEY_LAST_SEQUENCE_NUMBER = "last_sequence_number"

/**
 * NO_PREFS_VERSION is the getInt default that marks a file with no stored version; PREFS_VERSION
 * is the schema number the init block stamps and clear() restores.
 */
private const val NO_PREFS_VERSION = -1
private const val PREFS_VERSION = 1

private const val KEY_SIGNAL_RED_ALREADY = "key_signal_red_already"

private const val KEY_IGNORE_QUESTIONNAIRE = "key_ignore_questionnaire"

private const val KEY_DONT_SHOW_PRIVATE_SPACE_WARNING_AGAIN = "key_dont_show_private_space_warning_again"

private const val KEY_IS_TEST_SCREEN_IN_FOREGROUND = "key_is_test_screen_in_foreground"

private const val KEY_AUTH_MODE = "key_auth_mode"

class AppPreferences(
    private val context: Context,
    private val moshi: Moshi,
) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val prefsPermanent = context.getSharedPreferences(PREFS_NAME_PERMANENT, Context.MODE_PRIVATE)

    /**
     * Defaults are written only for absent keys, so values saved by an earlier run are kept, and
     * on a fresh file both JSON getters find a stored value from the start.
     */
    init {
        if (!prefs.contains(KEY_FOREGROUND_NOTIFICATION_DATA)) {
            putJson(KEY_FOREGROUND_NOTIFICATION_DATA, ForegroundNotificationData())
        }
        if (!prefs.contains(KEY_TESTING_STATE)) {
            putJson(KEY_TESTING_STATE, TestingState.NONE)
        }

        // A missing version (-1) marks a new file and is stamped with 1; a stored 1 needs nothing;
        // any other value, e.g. 0 or 2, is passed to migratePreferences as (old, 1).
        val currentPrefsVersion = prefs.getInt(KEY_PREFS_VERSION, NO_PREFS_VERSION)
        when (currentPrefsVersion) {
            NO_PREFS_VERSION -> {
                prefs.edit().putInt(KEY_PREFS_VERSION, PREFS_VERSION).apply()
            }
            PREFS_VERSION -> {
                // do nothing
            }
            else -> migratePreferences(currentPrefsVersion, PREFS_VERSION)
        }
    }

    var inviteUrl: String?
        get() = prefs.getString(KEY_INVITE_URL, null)
        set(url) = prefs.edit().putString(KEY_INVITE_URL, url).apply()

    var inviteRefreshUrl: String?
        get() = prefs.getString(KEY_INVITE_REFRESH_URL, null)
        set(url) = prefs.edit().putString(KEY_INVITE_REFRESH_URL, url).apply()

    var inviteToken: String?
        get() = prefs.getString(KEY_INVITE_TOKEN, null)
        set(inviteToken) = prefs.edit().putString(KEY_INVITE_TOKEN, inviteToken).apply()

    var isProMode: Boolean
        get() = prefs.getBoolean(KEY_IS_PRO_MODE, false)
        set(mode) = prefs.edit().putBoolean(KEY_IS_PRO_MODE, mode).apply()

    var accessToken: String?
        get() = prefs.getString(KEY_ACCESS_TOKEN, null)
        set(firebaseIdToken) {
            prefs.edit().putString(KEY_ACCESS_TOKEN, firebaseIdToken).apply()
            logFirebaseIdTokenUpdated(firebaseIdToken)
        }

    var fcmInstanceIdToken: String?
        get() = prefs.getString(KEY_FCM_INSTANCE_ID_TOKEN, null)
        set(fcmInstanceIdToken) = prefs.edit().putString(KEY_FCM_INSTANCE_ID_TOKEN, fcmInstanceIdToken).apply()

    var updatedFcmInstanceIdToken: String?
        get() = prefs.getString(KEY_UPDATED_FCM_INSTANCE_ID_TOKEN, null)
        set(updatedFcmInstanceIdToken) = prefs.edit().putString(KEY_UPDATED_FCM_INSTANCE_ID_TOKEN, updatedFcmInstanceIdToken).apply()

    var isInvestigationServiceStarted: Boolean
        get() = prefs.getBoolean(KEY_IS_INVESTIGATION_SERVICE_STARTED, false)
        set(isInvestigationServiceStarted) = prefs.edit().putBoolean(KEY_IS_INVESTIGATION_SERVICE_STARTED, isInvestigationServiceStarted).apply()

    /**
     * Returns null when the key is missing, including after it was set to null, because putJson
     * then removes the entry; otherwise Moshi parses the stored JSON.
     */
    var foregroundNotificationData: ForegroundNotificationData?
        get() = prefs.getString(KEY_FOREGROUND_NOTIFICATION_DATA, null)?.let {
            moshi.adapter(ForegroundNotificationData::class.java).fromJson(it)
        }
        set(data) = putJson(KEY_FOREGROUND_NOTIFICATION_DATA, data)

    var lastConnectedSensor: SensorInfo?
        get() = prefs.getString(KEY_LAST_CONNECTED_SENSOR, null)?.let {
            moshi.adapter(SensorInfo::class.java).fromJson(it)
        }
        set(info) = putJson(KEY_LAST_CONNECTED_SENSOR, info)

    var lastConnectedSensorVersionInfo: VersionInfo?
        get() = prefs.getString(KEY_LAST_CONNECTED_SENSOR_VERSION_INFO, null)?.let {
            moshi.adapter(VersionInfo::class.java).fromJson(it)
        }
        set(info) = putJson(KEY_LAST_CONNECTED_SENSOR_VERSION_INFO, info)

    /**
     * Unlike the other JSON properties this never yields null: a missing key or a JSON null both
     * fall back to TestingState.NONE.
     */
    var testingState: TestingState
        get() = prefs.getString(KEY_TESTING_STATE, null)?.let {
            moshi.adapter(TestingState::class.java).fromJson(it)
        } ?: TestingState.NONE
        set(state) = putJson(KEY_TESTING_STATE, state)

    var patientId: String?
        get() = prefs.getString(KEY_PATIENT_ID, null)
        set(patientId) = prefs.edit().putString(KEY_PATIENT_ID, patientId).apply()

    var investigationId: String?
        get() = prefs.getString(KEY_INVESTIGATION_ID, null)
        set(investigationId) = prefs.edit().putString(KEY_INVESTIGATION_ID, investigationId).apply()

    /**
     * getString is typed nullable, so orEmpty turns its result into the non-null String this
     * property promises; an unset note reads as "".
     */
    var investigationNote: String
        get() = prefs.getString(KEY_INVESTIGATION_NOTE, "").orEmpty()
        set(investigationNote) = prefs.edit().putString(KEY_INVESTIGATION_NOTE, investigationNote).apply()

    /**
     * 0L is what reads back when no timestamp has been stored yet.
     */
    var investigationLastForceRecordingUpdateTimestampMillis: Long
        get() = prefs.getLong(KEY_INVESTIGATION_LAST_FORCE_RECORDING_UPDATE_TIMESTAMP_MILLIS, 0L)
        set(investigationLastForceRecordingUpdateTimestampMillis) =
            prefs.edit().putLong(
                KEY_INVESTIGATION_LAST_FORCE_RECORDING_UPDATE_TIMESTAMP_MILLIS,
                investigationLastForceRecordingUpdateTimestampMillis
            ).apply()

    /**
     * The set returned by getStringSet must not be modified in place, which is why the add and
     * remove helpers below copy it first; an absent key reads as an empty set.
     */
    var investigationNotFinishedFiles: Set<String>?
        get() = prefs.getStringSet(KEY_INVESTIGATION_NOT_FINISHED_FILES, setOf())
        set(investigationNotFinishedFiles) =
            prefs.edit().putStringSet(KEY_INVESTIGATION_NOT_FINISHED_FILES, investigationNotFinishedFiles).apply()

    /**
     * Each sensor timing value falls back to its DEFAULT_ constant from the sensor model until
     * something writes it.
     */
    var sensorMaxRecordingWarmUpLengthSeconds: Int
        get() = prefs.getInt(KEY_SENSOR_MAX_RECORDING_WARM_UP_LENGTH_SECONDS, DEFAULT_SENSOR_MAX_RECORDING_WARM_UP_LENGTH_SECONDS)
        set(value) = prefs.edit().putInt(KEY_SENSOR_MAX_RECORDING_WARM_UP_LENGTH_SECONDS, value).apply()

    var sensorMaxRecordingLengthSeconds: Int
        get() = prefs.getInt(KEY_SENSOR_MAX_RECORDING_LENGTH_SECONDS, DEFAULT_SENSOR_MAX_RECORDING_LENGTH_SECONDS)
        set(value) = prefs.edit().putInt(KEY_SENSOR_MAX_RECORDING_LENGTH_SECONDS, value).apply()

    var sensorPeriodicRecordingIntervalSeconds: Int
        get() = prefs.getInt(KEY_SENSOR_PERIODIC_RECORDING_INTERVAL_SECONDS, DEFAULT_SENSOR_PERIODIC_RECORDING_INTERVAL_SECONDS)
        set(value) = prefs.edit().putInt(KEY_SENSOR_PERIODIC_RECORDING_INTERVAL_SECONDS, value).apply()

    var skipUpdateFirmwareScreen: Boolean
        get() = prefs.getBoolean(KEY_SKIP_UPDATE_FIRMWARE_SCREEN, false)
        set(value) = prefs.edit().putBoolean(KEY_SKIP_UPDATE_FIRMWARE_SCREEN, value).apply()

    /**
     * Defaults to true, so the battery reminder stays on until false is stored.
     */
    var shouldInformUserAboutBatteryOptimizations: Boolean
        get() = prefs.getBoolean(KEY_SHOULD_INFORM_USER_ABOUT_BATTERY_OPTIMIZATIONS, true)
        set(value) = prefs.edit().putBoolean(KEY_SHOULD_INFORM_USER_ABOUT_BATTERY_OPTIMIZATIONS, value).apply()

    var pushReportProcedureId: String?
        get() = prefs.getString(KEY_PUSH_PROCEDURE_ID, null)
        set(procedureId) = prefs.edit().putString(KEY_PUSH_PROCEDURE_ID, procedureId).apply()

    /**
     * Read, copy, write back: stored {a} plus b writes {a, b}, and adding a path already present
     * writes the same set again. With no stored key the empty default gives {b}.
     */
    fun addInvestigationNotFinishedFile(filePath: String) {
        val files = investigationNotFinishedFiles?.toMutableSet()
        files?.add(filePath)
        investigationNotFinishedFiles = files
    }

    /**
     * Same copy-then-write pattern; removing a path not in the set writes it back unchanged, and
     * removing the last path stores an empty set instead of deleting the key.
     */
    fun removeInvestigationNotFinishedFile(filePath: String) {
        val files = investigationNotFinishedFiles?.toMutableSet()
        files?.remove(filePath)
        investigationNotFinishedFiles = files
    }

    /**
     * -1 is the sentinel for no value: setting null stores -1, and a stored -1 reads back as null.
     * Setting 5 reads 5, but setting -1 reads null.
     */
    var lastSequenceNumber: Int?
        get() = prefs.getInt(KEY_LAST_SEQUENCE_NUMBER, -1).takeIf { it != -1 }
        set(value) {
            prefs.edit().putInt(KEY_LAST_SEQUENCE_NUMBER, value ?: -1).apply()
        }

    var isSignalRedAlready: Boolean
        get() = prefs.getBoolean(KEY_SIGNAL_RED_ALREADY, false)
        set(value) {
            prefs.edit().putBoolean(KEY_SIGNAL_RED_ALREADY, value).apply()
        }

    var ignoreQuestionnaire: Boolean
        get() = prefs.getBoolean(KEY_IGNORE_QUESTIONNAIRE, false)
        set(value) {
            prefs.edit().putBoolean(KEY_IGNORE_QUESTIONNAIRE, value).apply()
        }

    /**
     * The getString default and the elvis fallback are the same built-in base URL, so reads return
     * it when unset; setting null removes the entry and reverts to that URL.
     */
    var dynamicBaseURL: String?
        get() = prefs.getString(KEY_DYNAMIC_BASE_URL, "https://mobile.api.example/") ?: "https://mobile.api.example/"
        set(value) = prefs.edit().putString(KEY_DYNAMIC_BASE_URL, value).apply()

    /**
     * Stored as the enum constant's name; reading passes the raw string, or null when unset, to
     * AuthMode.fromString to rebuild the value.
     */
    var authMode: AuthMode
        get() = AuthMode.fromString(prefs.getString(KEY_AUTH_MODE, null))
        set(value) {
            prefs.edit().putString(KEY_AUTH_MODE, value.name).apply()
        }

    /**
     * Resets the main file to what init produces on a fresh install: only the schema version and
     * the two seeded JSON defaults remain, and prefsPermanent is left alone.
     */
    fun clear() {
        prefs.edit().run {
            // Remove all data.
            clear()
            // The wipe must be applied here, before the two property setters below, because they
            // write through their own editors via putJson; if the clear were still pending in this
            // editor, applying it last would erase their defaults. This editor is then reused for
            // the version stamp, which the final apply commits.
            apply()
            // Keep prefs version.
            putInt(KEY_PREFS_VERSION, PREFS_VERSION)
            // Reset foreground notification data and testing state to their defaults.
            foregroundNotificationData = ForegroundNotificationData()
            testingState = TestingState.NONE
            apply()
        }
    }

    private fun logPrefsVersionChanged(old: Int, new: Int) {}

    private fun logFirebaseIdTokenUpdated(firebaseIdToken: String?) {}

    private fun migratePreferences(oldVersion: Int, newVersion: Int) {
        logPrefsVersionChanged(oldVersion, newVersion)
    }

    private inline fun <reified T : Any> getJson(key: String): T? =
        prefs.getString(key, null)?.let { json -> moshi.adapter(T::class.java).fromJson(json) }

    /**
     * The adapter is built for obj's runtime class. A null obj writes a null string, which
     * SharedPreferences treats as removing the key, so the matching getter then returns null, or
     * NONE for testingState.
     */
    private fun putJson(key: String, obj: Any?) {
        val json = if (obj == null) null else moshi.adapter(obj.javaClass).toJson(obj)
        prefs.edit().putString(key, json).apply()
    }

    fun clearAndRestart() {
        /** Can't clear preferences if testing is in progress. */
        if (testingState == TestingState.IN_PROGRESS) return
        clear()
        // NEW_TASK lets startActivity work even from a Context that is not an Activity, and
        // CLEAR_TASK drops every existing activity in that task, so LandingActivity starts alone
        // on a fresh stack.
        val intent = Intent(context, LandingActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        context.startActivity(intent)
    }

    var isTestScreenInForeground: Boolean
        get() = prefs.getBoolean(KEY_IS_TEST_SCREEN_IN_FOREGROUND, false)
        set(value) = prefs.edit().putBoolean(KEY_IS_TEST_SCREEN_IN_FOREGROUND, value).apply()

    /**
     * Backed by prefsPermanent, so this choice survives clear() and clearAndRestart().
     */
    var dontShowPrivateSpaceWarningAgain: Boolean
        get() = prefsPermanent.getBoolean(KEY_DONT_SHOW_PRIVATE_SPACE_WARNING_AGAIN, false)
        set(value) = prefsPermanent.edit().putBoolean(KEY_DONT_SHOW_PRIVATE_SPACE_WARNING_AGAIN, value).apply()
}
