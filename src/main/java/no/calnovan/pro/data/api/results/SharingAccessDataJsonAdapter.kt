/*
 * Converts SharingAccessData to and from a JSON object with Moshi. Some JSON keys map to
 * differently named properties: id to consentId, startDate to startTime and endDate to endTime.
 * fromJson keeps one local per field while it walks the object and builds the instance only after
 * endObject, so the order of keys in the input does not matter. The non-null string adapter
 * handles the required fields, and the nullable one handles sharingCode and endDate.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SharingAccessDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SharingAccessData>() {
    /**
     * The order of keys here fixes the indexes that selectName returns, from 0 for id to 5 for
     * endDate, so reordering this list means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "status",
        "sharingCode",
        "doctor",
        "startDate",
        "endDate")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "consentId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "sharingCode")

    override fun toString(): String = "GeneratedJsonAdapter(SharingAccessData)"

    override fun fromJson(reader: JsonReader): SharingAccessData {
        var consentId: String? = null
        var status: String? = null
        var sharingCode: String? = null
        var doctor: String? = null
        var startTime: String? = null
        var endTime: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice overwrites the earlier value. A required key given as JSON
            // null throws at once through unexpectedNull instead of waiting for the end.
            when (reader.selectName(options)) {
                0 -> consentId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("consentId", "id", reader)
                1 -> status = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("status", "status", reader)
                2 -> sharingCode = nullableStringAdapter.fromJson(reader)
                3 -> doctor = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("doctor", "doctor", reader)
                4 -> startTime = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("startTime", "startDate", reader)
                5 -> endTime = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including nested objects or arrays, so
                    // unknown keys never stop the parse.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required field that is still null here never appeared in the input, so missingProperty
        // throws. For example, an object with only id, status, doctor and startDate gives null
        // sharingCode and endTime.
        return SharingAccessData(
                consentId = consentId ?: throw Util.missingProperty("consentId", "id", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader),
                sharingCode = sharingCode,
                doctor = doctor ?: throw Util.missingProperty("doctor", "doctor", reader),
                startTime = startTime ?: throw Util.missingProperty("startTime", "startDate",
                        reader),
                endTime = endTime
                )
    }

    /**
     * Writes all six keys in a fixed order. Whether a null sharingCode or endDate is written as
     * null or dropped depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: SharingAccessData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.consentId)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("sharingCode")
        nullableStringAdapter.toJson(writer, value.sharingCode)
        writer.name("doctor")
        stringAdapter.toJson(writer, value.doctor)
        writer.name("startDate")
        stringAdapter.toJson(writer, value.startTime)
        writer.name("endDate")
        nullableStringAdapter.toJson(writer, value.endTime)
        writer.endObject()
    }
}
