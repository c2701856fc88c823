/*
 * Holds the sensor timing and quality settings, with each property bound to a snake_case JSON key
 * through @Json. The JSON key, not the property name, decides what is read and written.
 */
package no.calnovan.pro.data.frc.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a non-null type, so a generated adapter fails on a missing key or a JSON null
 * instead of defaulting it.
 */
@JsonClass(generateAdapter = true)
public data class JsonSensorConfig(
    @Json(name = "push_disconnected_interval")val pushDisconnectedInterval: Int,
    @Json(name = "low_signal_quality_interval")val lowSignalQualityInterval: Int,
    @Json(name = "periodic_recording_interval")val    periodicRecordingInterval: Int,
    @Json(name = "rr_file_length")val rrFileLength: Int,
    @Json(name = "ignore_quality_onboarding") val ignoreQualityCheckDuringOnboarding: Boolean,
    @Json(name = "ignore_quality_test")val ignoreQualityCheckDuringTesting: Boolean,
    @Json(name = "calibrate_duration")val calibrateDuration: Int,
    @Json(name = "low_battery_quality_interval")val lowBatteryQualityInterval: Int,
)
