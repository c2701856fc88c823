/*
 * Reads and writes StartInvestigationData as a JSON object whose lowercase keys, patientid and
 * investigationid, are both required strings. fromJson stores each value in a nullable local while
 * it scans keys in any order, skips unknown keys, and checks for missing keys only after the
 * object closes. toJson writes both keys in that fixed order.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StartInvestigationDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StartInvestigationData>() {
    /**
     * Index 0 matches patientid and index 1 matches investigationid in the when below. Matching is
     * exact, so a key spelled patientId is skipped as unknown.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("patientid", "investigationid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "patientId")

    override fun toString(): String = "GeneratedJsonAdapter(StartInvestigationData)"

    override fun fromJson(reader: JsonReader): StartInvestigationData {
        var patientId: String? = null
        var investigationId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> patientId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("patientId", "patientid", reader)
                1 -> investigationId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("investigationId", "investigationid", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"patientid":"p1"} gets through the loop but throws here for investigationid,
        // while an explicit null value would already have thrown inside the loop.
        return StartInvestigationData(
                patientId = patientId ?: throw Util.missingProperty("patientId", "patientid",
                        reader),
                investigationId = investigationId ?: throw Util.missingProperty("investigationId",
                        "investigationid", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value: StartInvestigationData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("patientid")
        stringAdapter.toJson(writer, value.patientId)
        writer.name("investigationid")
        stringAdapter.toJson(writer, value.investigationId)
        writer.endObject()
    }
}
