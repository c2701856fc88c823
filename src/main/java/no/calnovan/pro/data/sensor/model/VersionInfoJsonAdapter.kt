/*
 * Converts VersionInfo objects to and from JSON objects with Moshi, using five keys: four integers
 * and a nested DeviceId. Reading walks the object key by key and matches each name against a fixed
 * option table by index. It builds the object only after the closing brace, once every key has
 * been seen. Writing emits all five keys in the same fixed order.
 */
package no.calnovan.pro.data.sensor.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VersionInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VersionInfo>() {
  /**
   * The order here fixes the indexes selectName returns, so it must match the branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("majorVersion",
      "minorVersion", "patchNumber", "hwVariant", "deviceId")

  /**
   * One Int adapter serves all four integer fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "majorVersion")

  private val deviceIdAdapter: JsonAdapter<DeviceId> = moshi.adapter(DeviceId::class.java,
      emptySet(), "deviceId")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("VersionInfo").append(')')
    }

  override fun fromJson(reader: JsonReader): VersionInfo {
    // Nulls mark keys not yet read; if a key appears twice, the later value wins.
    var majorVersion: Int? = null
    var minorVersion: Int? = null
    var patchNumber: Int? = null
    var hwVariant: Int? = null
    var deviceId: DeviceId? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any key throws rather than leaving the field unset.
        0 -> majorVersion = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("majorVersion", "majorVersion", reader)
        1 -> minorVersion = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("minorVersion", "minorVersion", reader)
        2 -> patchNumber = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("patchNumber", "patchNumber", reader)
        3 -> hwVariant = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hwVariant",
            "hwVariant", reader)
        4 -> deviceId = deviceIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "deviceId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well keeps the reader positioned at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key still null here was absent from the object, so construction fails with a
    // missing-property error; for example, an object lacking hwVariant fails here.
    return VersionInfo(
        majorVersion = majorVersion ?: throw Util.missingProperty("majorVersion", "majorVersion",
            reader),
        minorVersion = minorVersion ?: throw Util.missingProperty("minorVersion", "minorVersion",
            reader),
        patchNumber = patchNumber ?: throw Util.missingProperty("patchNumber", "patchNumber",
            reader),
        hwVariant = hwVariant ?: throw Util.missingProperty("hwVariant", "hwVariant", reader),
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: VersionInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("majorVersion")
    intAdapter.toJson(writer, value_.majorVersion)
    writer.name("minorVersion")
    intAdapter.toJson(writer, value_.minorVersion)
    writer.name("patchNumber")
    intAdapter.toJson(writer, value_.patchNumber)
    writer.name("hwVariant")
    intAdapter.toJson(writer, value_.hwVariant)
    writer.name("deviceId")
    deviceIdAdapter.toJson(writer, value_.deviceId)
    writer.endObject()
  }
}
