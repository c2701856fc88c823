/*
 * Converts between a JSON object and InvestigationIdData, reading and writing its single
 * investigationId property under the JSON key ProcedureId rather than under the property's own
 * name. fromJson walks the object's fields, keeps the string for ProcedureId and skips every other
 * field, then builds the value. toJson writes the same key back, so a round trip keeps the
 * mapping.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class InvestigationIdDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<InvestigationIdData>() {
    /**
     * Only one key is recognised, so selectName returns 0 for ProcedureId and -1 for any other
     * name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ProcedureId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "investigationId",
        )

    override fun toString(): String = "GeneratedJsonAdapter(InvestigationIdData)"

    override fun fromJson(reader: JsonReader): InvestigationIdData {
        var investigationId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    investigationId =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "investigationId",
                            "ProcedureId",
                            reader,
                        )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An explicit JSON null already failed above with unexpectedNull, while a key that never
        // appeared fails here with missingProperty.
        return InvestigationIdData(
            investigationId = investigationId ?: throw Util.missingProperty(
                "investigationId",
                "ProcedureId",
                reader,
            ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: InvestigationIdData?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("ProcedureId")
        stringAdapter.toJson(writer, value_.investigationId)
        writer.endObject()
    }
}
