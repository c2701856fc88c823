/*
 * Reads and writes SensorInfo as a JSON object with the keys macAddress and deviceName, using
 * Moshi's String adapter for each value. macAddress is required and non-null in both directions,
 * while deviceName may be null.
 */
package no.calnovan.pro.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SensorInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SensorInfo>() {
  /**
   * Index 0 is "macAddress" and index 1 is "deviceName", matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("macAddress", "deviceName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "macAddress")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "deviceName")

  /**
   * 32 is the exact label length: 21 for the prefix up to and including the parenthesis, 10 for
   * SensorInfo and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("SensorInfo").append(')')
    }

  /**
   * Keys may arrive in any order. A repeated key overwrites the earlier value, so the last one
   * wins.
   */
  override fun fromJson(reader: JsonReader): SensorInfo {
    var macAddress: String? = null
    var deviceName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null macAddress throws here, while an absent one is caught only after the
        // loop, by missingProperty.
        0 -> macAddress = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("macAddress",
            "macAddress", reader)
        // deviceName may be null or absent; both give null.
        1 -> deviceName = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SensorInfo(
        macAddress = macAddress ?: throw Util.missingProperty("macAddress", "macAddress", reader),
        deviceName = deviceName
    )
  }

  /**
   * Writes macAddress and then deviceName. A null SensorInfo must not be passed, because this
   * adapter is not null-safe on its own.
   */
  override fun toJson(writer: JsonWriter, value_: SensorInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("macAddress")
    stringAdapter.toJson(writer, value_.macAddress)
    writer.name("deviceName")
    nullableStringAdapter.toJson(writer, value_.deviceName)
    writer.endObject()
  }
}
