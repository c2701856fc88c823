/*
 * Holds eight sensor recording settings as an immutable value. Equality and copying stay the data
 * class defaults, but toString is replaced.
 */
package no.calnovan.pro.data.frc.models

/**
 * Configuration related to ECG sensor recording
 */
data class SensorConfig(
    val backgroundCheckAlarmTimeoutSeconds: Int,

    val lowSignalQualityIntervalSeconds: Int,

    val periodicRecordingIntervalSeconds: Int,

    val rrFileLengthSeconds: Int,

    val ignoreQualityCheckDuringOnboarding: Boolean,

    val ignoreQualityCheckDuringTesting: Boolean,

    val calibrateDuration: Int,

    val lowBatteryQualityInterval: Int,
) {
    /**
     * Prints only the values, joined by " | " in declaration order, for example "60 | 30 | 600 |
     * 300 | false | true | 10 | 120". Fields are known only by their position.
     */
    override fun toString(): String {
        return "${this.backgroundCheckAlarmTimeoutSeconds} | " +
                "${this.lowSignalQualityIntervalSeconds} | " +
                "${this.periodicRecordingIntervalSeconds} | " +
                "${this.rrFileLengthSeconds} | " +
                "${this.ignoreQualityCheckDuringOnboarding} | " +
                "${this.ignoreQualityCheckDuringTesting} | " +
                "${this.calibrateDuration} | " +
                this.lowBatteryQualityInterval
    }
}
