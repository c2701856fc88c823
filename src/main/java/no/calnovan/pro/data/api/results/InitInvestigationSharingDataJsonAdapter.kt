/*
 * Converts between a JSON object with the keys sharingCode, start and end and an
 * InitInvestigationSharingData, whose properties for the last two are startTime and endTime.
 * fromJson reads the object with one String adapter, skips unknown keys and then requires all
 * three values. toJson writes the three keys in a fixed order.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InitInvestigationSharingDataJsonAdapter(moshi: Moshi) : JsonAdapter<InitInvestigationSharingData>() {
    /**
     * selectName returns the position of a key in this list, and the when branches in fromJson
     * depend on it: 0 is sharingCode, 1 is start and 2 is end. Reordering these keys would put
     * values into the wrong fields.
     */
    private val options = JsonReader.Options.of("sharingCode", "start", "end")

    /**
     * One String adapter serves all three fields. A JSON null is turned into an exception by the
     * elvis throws in fromJson.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "sharingCode")

    override fun toString(): String {
        return buildString(50) {
            append("GeneratedJsonAdapter(").append("InitInvestigationSharingData").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): InitInvestigationSharingData {
        var sharingCode: String? = null
        var startTime: String? = null
        var endTime: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws unexpectedNull with the property name and then the JSON
                // key. For example, "start": null reports startTime and start. A repeated key
                // overwrites the earlier value.
                0 -> sharingCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sharingCode", "sharingCode", reader)
                1 -> startTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime", "start", reader)
                2 -> endTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime", "end", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {}
            }
        }
        reader.endObject()
        // These checks run only after endObject, so a missing key is reported once the whole
        // object has been read. For example, {"sharingCode":"x","start":"a"} fails on endTime.
        if (sharingCode == null) throw Util.missingProperty("sharingCode", "sharingCode", reader)
        if (startTime == null) throw Util.missingProperty("startTime", "start", reader)
        if (endTime == null) throw Util.missingProperty("endTime", "end", reader)
        return InitInvestigationSharingData(sharingCode, startTime, endTime)
    }

    override fun toJson(writer: JsonWriter, value_: InitInvestigationSharingData?) {
        with(writer) {
            // This adapter refuses a null value, so a nullable value must go through nullSafe.
            if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            beginObject()
            name("sharingCode")
            stringAdapter.toJson(writer, value_.sharingCode)
            name("start")
            stringAdapter.toJson(writer, value_.startTime)
            name("end")
            stringAdapter.toJson(writer, value_.endTime)
            endObject()
        }
    }
}
