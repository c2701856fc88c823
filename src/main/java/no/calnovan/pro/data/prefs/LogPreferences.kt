/*
 * Keeps one on/off logging flag per DataStreamType in its own SharedPreferences file. Construction
 * stamps a schema version and seeds a flag for each stream type that lacks one.
 * isDataStreamLoggingEnabled then reads a flag and toggleDataStreamLogging flips it.
 */
package no.calnovan.pro.data.prefs

import android.content.Context
import no.calnovan.pro.data.sensor.model.DataStreamType

private const val PREFS_NAME = "ECG247-Log"

private const val KEY_SUFFIX_DATA_STREAM_LOGGING_ENABLED = "_logging_enabled"

/**
 * Key is the lowercased constant name plus the suffix, so MFER becomes "mfer_logging_enabled".
 */
private val DataStreamType.prefsKey: String get() = "${name.lowercase()}$KEY_SUFFIX_DATA_STREAM_LOGGING_ENABLED"

private const val KEY_PREFS_VERSION = "prefs_version"

private const val NO_PREFS_VERSION = -1
private const val PREFS_VERSION = 1

class LogPreferences(context: Context) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    init {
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

        // Only missing keys are seeded, so toggled flags survive restarts and a newly added stream
        // type gets its default on the next construction. MFER and ECG_WAVEFORM are written true,
        // then at once overwritten with false.
        DataStreamType.values().forEach { dataStreamType ->
            if (!prefs.contains(dataStreamType.prefsKey)) {
                // Logging is enabled by default, except for MFER and ECG waveform streams.
                prefs.edit().putBoolean(dataStreamType.prefsKey, true).apply()
                when (dataStreamType) {
                    DataStreamType.MFER, DataStreamType.ECG_WAVEFORM -> {
                        prefs.edit().putBoolean(dataStreamType.prefsKey, false).apply()
                    }
                    else -> Unit
                }
            }
        }
    }

    fun isDataStreamLoggingEnabled(dataStreamType: DataStreamType): Boolean =
        prefs.getBoolean(dataStreamType.prefsKey, true)

    /**
     * A missing key reads as true, the same default the getter uses, so the first toggle on an
     * unseeded type stores false.
     */
    fun toggleDataStreamLogging(dataStreamType: DataStreamType) {
        with(dataStreamType.prefsKey) {
            val current = prefs.getBoolean(this, true)
            prefs.edit().putBoolean(this, !current).apply()
        }
    }

    private fun logPrefsVersionChanged(old: Int, new: Int) {}

    private fun migratePreferences(oldVersion: Int, newVersion: Int) {
        logPrefsVersionChanged(oldVersion, newVersion)
    }
}
