/*
 * Converts between a JSON object with snake_case keys and a JsonSensorConfig through Moshi.
 * fromJson matches each key against a fixed options table by index and keeps each value in a
 * nullable local. It builds the result only after all eight keys have appeared. toJson writes the
 * eight keys in the same order as that table. The only shared state is the options table and two
 * delegate adapters taken from the Moshi instance at construction, all read-only, so no per-call
 * state is kept between calls.
 */
package no.calnovan.pro.data.frc.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class JsonSensorConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JsonSensorConfig>() {
    /**
     * The position of each name is the index selectName returns, so this order must match the when
     * branches in fromJson; for example "rr_file_length" is index 3 and lands in rrFileLength.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("push_disconnected_interval",
        "low_signal_quality_interval", "periodic_recording_interval", "rr_file_length",
        "ignore_quality_onboarding", "ignore_quality_test", "calibrate_duration",
        "low_battery_quality_interval")

    /**
     * One primitive Int adapter reads and writes all six integer fields; the field name passed
     * here only labels this lookup.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
        emptySet(), "pushDisconnectedInterval")

    /**
     * The same Boolean adapter serves both ignore_quality_* fields.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!,
        emptySet(), "ignoreQualityCheckDuringOnboarding")

    /**
     * The capacity 38 is exactly the length of "GeneratedJsonAdapter(JsonSensorConfig)", so the
     * builder never grows.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("JsonSensorConfig").append(')')
    }

    /**
     * Keys may come in any order, and a repeated key overwrites the earlier value. An explicit
     * JSON null fails at once through unexpectedNull. A key that never appears fails after the
     * object closes through missingProperty.
     */
    override fun fromJson(reader: JsonReader): JsonSensorConfig {
        var pushDisconnectedInterval: Int? = null
        var lowSignalQualityInterval: Int? = null
        var periodicRecordingInterval: Int? = null
        var rrFileLength: Int? = null
        var ignoreQualityCheckDuringOnboarding: Boolean? = null
        var ignoreQualityCheckDuringTesting: Boolean? = null
        var calibrateDuration: Int? = null
        var lowBatteryQualityInterval: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // On a name outside the options table selectName returns -1 without consuming the
            // name, which is why the -1 branch must skip it.
            when (reader.selectName(options)) {
                // For example, {"push_disconnected_interval": null} throws here rather than
                // leaving the field unset.
                0 -> pushDisconnectedInterval = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pushDisconnectedInterval", "push_disconnected_interval", reader)
                1 -> lowSignalQualityInterval = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lowSignalQualityInterval", "low_signal_quality_interval", reader)
                2 -> periodicRecordingInterval = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("periodicRecordingInterval",
                    "periodic_recording_interval", reader)
                3 -> rrFileLength = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rrFileLength", "rr_file_length", reader)
                4 -> ignoreQualityCheckDuringOnboarding = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ignoreQualityCheckDuringOnboarding",
                    "ignore_quality_onboarding", reader)
                5 -> ignoreQualityCheckDuringTesting = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ignoreQualityCheckDuringTesting",
                    "ignore_quality_test", reader)
                6 -> calibrateDuration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("calibrateDuration", "calibrate_duration", reader)
                7 -> lowBatteryQualityInterval = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lowBatteryQualityInterval",
                    "low_battery_quality_interval", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue passes over a whole nested array or object too, so the loop
                    // resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        // Closing the object before the checks below means a missing-property error is raised with
        // the reader already past the object.
        reader.endObject()
        // For example, input lacking only "calibrate_duration" reaches here with calibrateDuration
        // null and throws, naming both calibrateDuration and calibrate_duration. When several keys
        // are missing, the first in argument order is the one reported.
        return JsonSensorConfig(
            pushDisconnectedInterval = pushDisconnectedInterval ?: throw Util.missingProperty("pushDisconnectedInterval", "push_disconnected_interval", reader),
            lowSignalQualityInterval = lowSignalQualityInterval ?: throw Util.missingProperty("lowSignalQualityInterval", "low_signal_quality_interval", reader),
            periodicRecordingInterval = periodicRecordingInterval ?: throw Util.missingProperty("periodicRecordingInterval", "periodic_recording_interval",
                reader),
            rrFileLength = rrFileLength ?: throw Util.missingProperty("rrFileLength", "rr_file_length", reader),
            ignoreQualityCheckDuringOnboarding = ignoreQualityCheckDuringOnboarding ?: throw Util.missingProperty("ignoreQualityCheckDuringOnboarding",
                "ignore_quality_onboarding", reader),
            ignoreQualityCheckDuringTesting = ignoreQualityCheckDuringTesting ?: throw Util.missingProperty("ignoreQualityCheckDuringTesting",
                "ignore_quality_test", reader),
            calibrateDuration = calibrateDuration ?: throw Util.missingProperty("calibrateDuration", "calibrate_duration", reader),
            lowBatteryQualityInterval = lowBatteryQualityInterval ?: throw Util.missingProperty("lowBatteryQualityInterval",
                "low_battery_quality_interval", reader)
        )
    }

    /**
     * Keys are written in a fixed order no matter what order they were read in, and the names
     * match the options table, so output read back through fromJson yields the same values.
     */
    override fun toJson(writer: JsonWriter, value_: JsonSensorConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("push_disconnected_interval")
        intAdapter.toJson(writer, value_.pushDisconnectedInterval)
        writer.name("low_signal_quality_interval")
        intAdapter.toJson(writer, value_.lowSignalQualityInterval)
        writer.name("periodic_recording_interval")
        intAdapter.toJson(writer, value_.periodicRecordingInterval)
        writer.name("rr_file_length")
        intAdapter.toJson(writer, value_.rrFileLength)
        writer.name("ignore_quality_onboarding")
        booleanAdapter.toJson(writer, value_.ignoreQualityCheckDuringOnboarding)
        writer.name("ignore_quality_test")
        booleanAdapter.toJson(writer, value_.ignoreQualityCheckDuringTesting)
        writer.name("calibrate_duration")
        intAdapter.toJson(writer, value_.calibrateDuration)
        writer.name("low_battery_quality_interval")
        intAdapter.toJson(writer, value_.lowBatteryQualityInterval)
        writer.endObject()
    }
}
