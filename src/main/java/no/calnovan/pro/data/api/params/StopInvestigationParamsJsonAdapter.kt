/*
 * Converts StopInvestigationParams to and from a JSON object that holds one status string. Reading
 * skips unknown names and fails if status is missing or null; writing emits exactly one status
 * entry.
 */
package no.calnovan.pro.data.api.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StopInvestigationParamsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<StopInvestigationParams>() {
  /**
   * Index 0 is "status", the JSON name of stopStatus.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "stopStatus")

  override fun toString(): String = "GeneratedJsonAdapter(StopInvestigationParams)"

  override fun fromJson(reader: JsonReader): StopInvestigationParams {
    var stopStatus: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName answers 0 for "status" and -1 for any other name; if status appears twice, the
      // last value wins.
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once, naming both the property and its JSON name.
        0 -> stopStatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stopStatus",
            "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"status":"x","extra":1} yields stopStatus "x", while {} throws
    // missingProperty.
    return StopInvestigationParams(
        stopStatus = stopStatus ?: throw Util.missingProperty("stopStatus", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: StopInvestigationParams?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value_.stopStatus)
    writer.endObject()
  }
}
