/*
 * Converts ReportData to and from JSON objects with Moshi. fromJson collects the four keys in any
 * order, then builds ReportData, failing if id or title was absent or null. toJson writes all four
 * keys in a fixed order.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReportDataJsonAdapter(moshi: Moshi) : JsonAdapter<ReportData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "generatedBy", "generatedAt")
    /**
     * The non-null adapter serves id and title; the nullable adapter below serves generatedBy and
     * generatedAt.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "generatedBy")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter").append("(").append("ReportData").append(")")
    }

    override fun fromJson(reader: JsonReader): ReportData {
        var id: String? = null
        var title: String? = null
        var generatedBy: String? = null
        var generatedAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for id or title throws through unexpectedNull, which is a different
                // error from the missing-key one raised after the loop.
                0 -> id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> generatedBy = this.nullableStringAdapter.fromJson(reader)
                3 -> generatedAt = this.nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // If id or title is still null here, its key never appeared, so missingProperty is thrown.
        // The optional fields simply stay null.
        return ReportData(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            generatedBy = generatedBy,
            generatedAt = generatedAt,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReportData?) {
        // Null input is rejected; wrap the adapter with nullSafe to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        this.stringAdapter.toJson(writer, value_.title)
        writer.name("generatedBy")
        this.nullableStringAdapter.toJson(writer, value_.generatedBy)
        writer.name("generatedAt")
        this.nullableStringAdapter.toJson(writer, value_.generatedAt)
        writer.endObject()
    }
}
