/*
 * Converts StartInvestigationParams.Mobile to and from a JSON object whose keys "model" and
 * "version" map to the Kotlin properties deviceModel and osVersion. Both fields are optional, so
 * reading never fails because a key is missing or null. Unknown keys are skipped, and one nullable
 * string adapter serves both fields.
 */
package no.calnovan.pro.data.api.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StartInvestigationParams_MobileJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StartInvestigationParams.Mobile>() {
    /**
     * Index 0 fills deviceModel and index 1 fills osVersion in fromJson, so this order must match
     * the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("model", "version")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "deviceModel")

    override fun toString(): String = "GeneratedJsonAdapter(StartInvestigationParams.Mobile)"

    /**
     * Example: {"model":"A1","extra":1} skips "extra" and returns Mobile(deviceModel="A1",
     * osVersion=null).
     */
    override fun fromJson(reader: JsonReader): StartInvestigationParams.Mobile {
        reader.beginObject()
        var deviceModel: String? = null
        var osVersion: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> deviceModel = nullableStringAdapter.fromJson(reader)
                1 -> osVersion = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StartInvestigationParams.Mobile(
                deviceModel = deviceModel,
                osVersion = osVersion
        )
    }

    /**
     * Null is refused with an exception; wrap with nullSafe to write a null Mobile.
     */
    override fun toJson(writer: JsonWriter, value_: StartInvestigationParams.Mobile?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("model")
        nullableStringAdapter.toJson(writer, value_.deviceModel)
        writer.name("version")
        nullableStringAdapter.toJson(writer, value_.osVersion)
        writer.endObject()
    }
}
