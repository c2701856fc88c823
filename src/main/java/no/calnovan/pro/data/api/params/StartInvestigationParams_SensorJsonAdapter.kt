/*
 * Converts StartInvestigationParams.Sensor to and from a JSON object with the keys id, version,
 * mode and manufacturer. These fill the Kotlin properties deviceId, firmwareVersion, sensorMode
 * and manufacturer. The first three are required and non-null, and manufacturer may be absent or
 * null. Errors name both the Kotlin property and the JSON key so failures can be traced in the
 * payload.
 */
package no.calnovan.pro.data.api.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StartInvestigationParams_SensorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StartInvestigationParams.Sensor>() {
    /**
     * selectName returns these positions, which the branches in fromJson match: 0 id, 1 version, 2
     * mode, 3 manufacturer.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "version",
            "mode", "manufacturer")

    /**
     * Although typed as non-null, this adapter can still return null for a JSON null, which is why
     * each use is followed by an elvis check. deviceId and firmwareVersion share it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "deviceId")

    /**
     * Int::class.java asks Moshi for the primitive int adapter, so mode must be a JSON number that
     * fits an Int.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "sensorMode")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "manufacturer")

    override fun toString(): String = "GeneratedJsonAdapter(StartInvestigationParams.Sensor)"

    override fun fromJson(reader: JsonReader): StartInvestigationParams.Sensor {
        reader.beginObject()
        var deviceId: String? = null
        var firmwareVersion: String? = null
        var sensorMode: Int? = null
        var manufacturer: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> deviceId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("deviceId", "id", reader)
                1 -> firmwareVersion = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("firmwareVersion", "version", reader)
                2 -> sensorMode = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("sensorMode", "mode", reader)
                // manufacturer is the only field that stays null without error when the key is
                // null or missing.
                3 -> manufacturer = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":"a","version":"1"} reaches this point with sensorMode still null and
        // throws missingProperty naming sensorMode and key "mode".
        return StartInvestigationParams.Sensor(
                deviceId = deviceId ?: throw Util.missingProperty("deviceId", "id", reader),
                firmwareVersion = firmwareVersion ?: throw Util.missingProperty("firmwareVersion", "version", reader),
                sensorMode = sensorMode ?: throw Util.missingProperty("sensorMode", "mode", reader),
                manufacturer = manufacturer
        )
    }

    /**
     * A null Sensor is rejected; use nullSafe to allow writing null.
     */
    override fun toJson(writer: JsonWriter, value_: StartInvestigationParams.Sensor?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("version")
        stringAdapter.toJson(writer, value_.firmwareVersion)
        writer.name("mode")
        intAdapter.toJson(writer, value_.sensorMode)
        writer.name("manufacturer")
        nullableStringAdapter.toJson(writer, value_.manufacturer)
        writer.endObject()
    }
}
