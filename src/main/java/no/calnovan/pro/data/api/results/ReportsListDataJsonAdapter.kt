/*
 * Converts ReportsListData to and from JSON with Moshi, using one sub-adapter per field, each
 * built once from the given Moshi instance. Reading walks the object's keys and matches each one
 * by index against the options table. It fills nullable locals and checks them only after the
 * object is closed. Writing emits the three keys in a fixed order.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ReportsListDataJsonAdapter(moshi: Moshi) : JsonAdapter<ReportsListData>() {
  /**
   * Indices 0, 1 and 2 must match the when branches in fromJson, so reordering these names would
   * send values into the wrong variables.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("getPages", "count", "items")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "pages")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "count")

  private val listOfReportDataAdapter: JsonAdapter<List<ReportData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ReportData::class.java),
      emptySet(), "reports")

  override fun toString(): String = "GeneratedJsonAdapter(ReportsListData)"

  override fun fromJson(reader: JsonReader): ReportsListData {
    var pages: String? = null
    var count: Int? = null
    var reports: List<ReportData>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any key not listed, such as an extra "total" field. That key and
      // its value are skipped, so extra fields do not fail parsing.
      when (reader.selectName(options)) {
        0 -> pages = nullableStringAdapter.fromJson(reader)
        1 -> count = nullableIntAdapter.fromJson(reader)
        // An explicit null for items throws here, while an absent items key is caught later by
        // missingProperty. Pages and count accept both null and absence.
        2 -> reports = listOfReportDataAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("reports", "items", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    return ReportsListData(pages = pages, count = count,
        reports = reports ?: throw Util.missingProperty("reports", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ReportsListData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("getPages")
    nullableStringAdapter.toJson(writer, value_.pages)
    writer.name("count")
    nullableIntAdapter.toJson(writer, value_.count)
    writer.name("items")
    listOfReportDataAdapter.toJson(writer, value_.reports)
    writer.endObject()
  }
}
