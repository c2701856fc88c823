/*
 * Converts between a JSON object with an investigations array and InvestigationsListData. The list
 * adapter is resolved once from Moshi for List<InvestigationDetailsData>, so each array element is
 * parsed and written by whatever adapter Moshi holds for InvestigationDetailsData. fromJson keeps
 * only the investigations field and builds the value after the object closes, and toJson writes
 * that one field back.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class InvestigationsListDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<InvestigationsListData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("investigations")

    private val listOfInvestigationDetailsDataAdapter: JsonAdapter<List<InvestigationDetailsData>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                InvestigationDetailsData::class.java,
            ),
            emptySet(),
            "investigations",
        )

    override fun toString(): String = "GeneratedJsonAdapter(InvestigationsListData)"

    override fun fromJson(reader: JsonReader): InvestigationsListData {
        var investigations: List<InvestigationDetailsData>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for investigations and -1 for any other key; if the key appears
            // twice, the later array replaces the earlier one.
            when (reader.selectName(options)) {
                0 ->
                    investigations =
                        listOfInvestigationDetailsDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "investigations",
                            "investigations",
                            reader,
                        )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty array yields an empty list and is accepted; a JSON null threw unexpectedNull
        // above, and a missing key throws missingProperty here.
        return InvestigationsListData(
            investigations = investigations ?: throw Util.missingProperty(
                "investigations",
                "investigations",
                reader,
            ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: InvestigationsListData?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("investigations")
        listOfInvestigationDetailsDataAdapter.toJson(writer, value_.investigations)
        writer.endObject()
    }
}
