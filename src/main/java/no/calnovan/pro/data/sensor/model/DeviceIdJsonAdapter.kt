/*
 * Reads and writes DeviceId as a JSON object with a byte array under rawBytes and a string under
 * formattedId. Both properties are required: an explicit null fails with unexpectedNull inside the
 * loop, and a missing key fails with missingProperty when the object is built.
 */
package no.calnovan.pro.data.sensor.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceIdJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeviceId>() {
  /**
   * Index 0 is "rawBytes" and index 1 is "formattedId", matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rawBytes", "formattedId")

  /**
   * The bytes are written as a JSON array of numbers.
   */
  private val byteArrayAdapter: JsonAdapter<ByteArray> = moshi.adapter(ByteArray::class.java,
      emptySet(), "rawBytes")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "formattedId")

  /**
   * 30 is the exact label length: 21 for the prefix with its parenthesis, 8 for DeviceId and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("DeviceId").append(')')
    }

  override fun fromJson(reader: JsonReader): DeviceId {
    var rawBytes: ByteArray? = null
    var formattedId: String? = null
    reader.beginObject()
    // Keys may arrive in any order. A repeated key overwrites the earlier value, so the last one
    // wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> rawBytes = byteArrayAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rawBytes",
            "rawBytes", reader)
        1 -> formattedId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("formattedId", "formattedId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DeviceId(
        rawBytes = rawBytes ?: throw Util.missingProperty("rawBytes", "rawBytes", reader),
        formattedId = formattedId ?: throw Util.missingProperty("formattedId", "formattedId",
            reader)
    )
  }

  /**
   * Writes rawBytes before formattedId. The DeviceId passed in must not be null, because this
   * adapter does not wrap itself to accept it.
   */
  override fun toJson(writer: JsonWriter, value_: DeviceId?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rawBytes")
    byteArrayAdapter.toJson(writer, value_.rawBytes)
    writer.name("formattedId")
    stringAdapter.toJson(writer, value_.formattedId)
    writer.endObject()
  }
}
