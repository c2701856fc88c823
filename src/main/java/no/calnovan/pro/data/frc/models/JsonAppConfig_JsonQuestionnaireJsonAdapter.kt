/*
 * Reads and writes the nested questionnaire object, mapping "age_min" and "age_max" to ageMin and
 * ageMax. It follows the same pattern as the outer config adapter, with one nullable Int adapter
 * shared by both fields. Unknown keys are skipped, and absent keys stay null, so {"age_max":65}
 * gives ageMin = null and ageMax = 65. toJson writes age_min and then age_max, and rejects a null
 * questionnaire instead of writing it.
 */
package no.calnovan.pro.data.frc.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JsonAdapter for JsonAppConfig.JsonQuestionnaire.
 */

public class JsonAppConfig_JsonQuestionnaireJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<JsonAppConfig.JsonQuestionnaire>() {
    /**
     * Index 0 must map to ageMin and index 1 to ageMax, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("age_min", "age_max")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "ageMin")

    override fun toString(): String = "GeneratedJsonAdapter(JsonAppConfig.JsonQuestionnaire)"

    public override fun fromJson(reader: JsonReader): JsonAppConfig.JsonQuestionnaire {
        var ageMin: Int? = null
        var ageMax: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> ageMin = nullableIntAdapter.fromJson(reader)
                1 -> ageMax = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return JsonAppConfig.JsonQuestionnaire(
                ageMin = ageMin,
                ageMax = ageMax,
        )
    }

    override fun toJson(writer: JsonWriter, value_: JsonAppConfig.JsonQuestionnaire?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("age_min")
        nullableIntAdapter.toJson(writer, value_.ageMin)
        writer.name("age_max")
        nullableIntAdapter.toJson(writer, value_.ageMax)
        writer.endObject()
    }
}
