/*
 * Reads and writes ShareCodeData JSON with Moshi, using one adapter for the required strings and
 * another for the nullable dates. fromJson scans keys by options index into nullable locals and
 * skips unknown keys. It builds the object only after endObject has consumed the closing brace. A
 * required field fails in one of two places: an explicit null throws at its key, and a missing key
 * throws at construction.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShareCodeDataJsonAdapter(moshi: Moshi) : JsonAdapter<ShareCodeData>() {
  /**
   * The order must stay id, sharingCode, startDate, endDate so that indices 0 to 3 match the when
   * branches.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "sharingCode", "startDate", "endDate")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "startDate")

  override fun toString(): String = "GeneratedJsonAdapter(ShareCodeData)"

  override fun fromJson(reader: JsonReader): ShareCodeData {
    var id: String? = null
    var sharingCode: String? = null
    var startDate: String? = null
    var endDate: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> sharingCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sharingCode",
            "sharingCode", reader)

        // startDate and endDate accept both an explicit null and a missing key, and either case
        // leaves them null.
        2 -> startDate = nullableStringAdapter.fromJson(reader)
        3 -> endDate = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"id":"a"} reads without error until here, then throws because sharingCode was
    // never set.
    return ShareCodeData(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        sharingCode = sharingCode ?: throw Util.missingProperty("sharingCode", "sharingCode",
            reader
        ),
        startDate = startDate, endDate = endDate
    )
  }

  /**
   * Writes all four keys in class order. A null value_ throws instead of being written as JSON
   * null.
   */
  override fun toJson(writer: JsonWriter, value_: ShareCodeData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("sharingCode")
    stringAdapter.toJson(writer, value_.sharingCode)
    writer.name("startDate")
    nullableStringAdapter.toJson(writer, value_.startDate)
    writer.name("endDate")
    nullableStringAdapter.toJson(writer, value_.endDate)
    writer.endObject()
  }
}
