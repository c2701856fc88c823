/*
 * Converts InvestigationDetailsData.SeverityData to and from a JSON object of four integer counts,
 * all of them required. fromJson matches names to indexes through the options table and holds each
 * count in a nullable local. It throws when a count is null or never appears, and unknown names
 * are skipped. toJson writes the four counts back in the same order with one shared int adapter.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InvestigationDetailsData_SeverityDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InvestigationDetailsData.SeverityData>() {
  /**
   * Indexes 0 to 3 here must line up with the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("normal", "significantly",
      "criticalHigh", "criticalAbnormal")

  /**
   * One adapter reads and writes all four counts.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "normal")

  override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("InvestigationDetailsData.SeverityData")
          .append(')')
  }

  override fun fromJson(reader: JsonReader): InvestigationDetailsData.SeverityData {
    var normal: Int? = null
    var significantly: Int? = null
    var criticalHigh: Int? = null
    var criticalAbnormal: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key keeps its last value, and any name not in options is skipped together with
      // its value.
      when (reader.selectName(options)) {
        0 -> normal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("normal", "normal",
            reader)
        1 -> significantly = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "significantly", "significantly", reader)
        2 -> criticalHigh = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "criticalHigh", "criticalHigh", reader)
        3 -> criticalAbnormal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("criticalAbnormal",
            "criticalAbnormal", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"normal":1,"significantly":2,"criticalHigh":3} the checks pass until criticalAbnormal,
    // which throws missingProperty.
    return InvestigationDetailsData.SeverityData(
        normal = normal ?: throw Util.missingProperty("normal", "normal", reader),
        significantly = significantly ?: throw Util.missingProperty("significantly",
            "significantly", reader),
        criticalHigh = criticalHigh ?: throw Util.missingProperty("criticalHigh", "criticalHigh",
            reader),
        criticalAbnormal = criticalAbnormal ?: throw Util.missingProperty("criticalAbnormal",
            "criticalAbnormal", reader),
    )
  }

  /**
   * Writes normal, significantly, criticalHigh and criticalAbnormal in that order, and a null
   * value throws.
   */
  override fun toJson(writer: JsonWriter, value_: InvestigationDetailsData.SeverityData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("normal")
    intAdapter.toJson(writer, value_.normal)
    writer.name("significantly")
    intAdapter.toJson(writer, value_.significantly)
    writer.name("criticalHigh")
    intAdapter.toJson(writer, value_.criticalHigh)
    writer.name("criticalAbnormal")
    intAdapter.toJson(writer, value_.criticalAbnormal)
    writer.endObject()
  }
}
