/*
 * Converts Investigation.Severity to and from a JSON object holding four integer counts, using
 * Moshi. fromJson matches each key by index against a prebuilt options table, rejects explicit
 * nulls and skips unrecognised keys. It fails if any of the four keys is absent once the object
 * ends. toJson writes the same four keys in a fixed order.
 */
package no.calnovan.pro.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class Investigation_SeverityJsonAdapter(moshi: Moshi) : JsonAdapter<Investigation.Severity>() {
  /**
   * The index order here must match the when branches in fromJson: 0 normal, 1 significantly, 2
   * criticalHigh, 3 criticalAbnormal.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("normal", "significantly",
      "criticalHigh", "criticalAbnormal")

  /**
   * One Int adapter is shared by all four fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "normal")

  override fun toString(): String = "GeneratedJsonAdapter(Investigation.Severity)"

  public override fun fromJson(reader: JsonReader): Investigation.Severity {
    // A null here means the key has not been seen yet, and the checks after the loop turn that
    // into a missing-property error.
    var normal: Int? = null
    var significantly: Int? = null
    var criticalHigh: Int? = null
    var criticalAbnormal: Int? = null
    reader.beginObject()
    // If a key appears twice, the later value replaces the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a present key throws rather than leaving the field unset.
          normal = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("normal", "normal", reader)
        }
        1 -> {
          significantly = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("significantly", "significantly", reader)
        }
        2 -> {
          criticalHigh = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("criticalHigh", "criticalHigh", reader)
        }
        3 -> {
          criticalAbnormal = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("criticalAbnormal", "criticalAbnormal", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well as the name, or the next iteration would read the
          // unknown value as a key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"normal":1,"significantly":2,"criticalHigh":0} ends the loop with
    // criticalAbnormal still null, so construction throws for that property.
    return Investigation.Severity(
        normal = normal ?: throw Util.missingProperty("normal", "normal", reader),
        significantly = significantly ?: throw Util.missingProperty("significantly", "significantly", reader),
        criticalHigh = criticalHigh ?: throw Util.missingProperty("criticalHigh", "criticalHigh", reader),
        criticalAbnormal = criticalAbnormal ?: throw Util.missingProperty("criticalAbnormal", "criticalAbnormal", reader)
        )
  }

  public override fun toJson(writer: JsonWriter, value_: Investigation.Severity?) {
    // Null values are refused here, so a nullable result needs the adapter wrapped in nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options table, though fromJson accepts them in any
    // order.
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
