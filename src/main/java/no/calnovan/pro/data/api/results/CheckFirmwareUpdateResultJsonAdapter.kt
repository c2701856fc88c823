/*
 * Converts CheckFirmwareUpdateResult to and from a JSON object with eight keys, several of which
 * differ from the property names, such as sensorVersion for firmwareVersion and mD5Hash for
 * fileMd5Checksum. fromJson reads keys in any order into nullable locals and skips unknown ones.
 * After the closing brace it checks that each key was seen. Every field is required: an explicit
 * JSON null throws at once, and an absent key throws when the object is built. toJson writes all
 * eight keys in a fixed order.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckFirmwareUpdateResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CheckFirmwareUpdateResult>() {
  /**
   * Each name's position is the index that selectName returns, so this list must stay in step with
   * the branches 0 to 7 below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "releaseDate",
      "sensorVersion", "mD5Hash", "blobUrl", "appVersion", "description", "isActive")

  /**
   * One String adapter is shared by all seven string fields.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "fileId")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "isActive")

  /**
   * The capacity 47 equals the length of the built text: 21 prefix characters, 25 for the class
   * name and the closing parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("CheckFirmwareUpdateResult").append(')') }

  override fun fromJson(reader: JsonReader): CheckFirmwareUpdateResult {
    var fileId: String? = null
    var releaseDate: String? = null
    var firmwareVersion: String? = null
    var fileMd5Checksum: String? = null
    var blobUrl: String? = null
    var appVersion: String? = null
    var description: String? = null
    // isActive is held as a nullable Boolean so that null can mean the key has not been seen yet.
    var isActive: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> fileId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileId", "id",
            reader)
        1 -> releaseDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("releaseDate",
            "releaseDate", reader)
        // For example, {"sensorVersion": null} fails here and names both firmwareVersion and
        // sensorVersion before any later key is read.
        2 -> firmwareVersion = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("firmwareVersion", "sensorVersion", reader)
        3 -> fileMd5Checksum = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("fileMd5Checksum", "mD5Hash", reader)
        4 -> blobUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blobUrl",
            "blobUrl", reader)
        5 -> appVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersion",
            "appVersion", reader)
        6 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "description", reader)
        7 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
            "isActive", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If "isActive" never appears, parsing reaches this point with isActive still null and
    // missingProperty throws, even when all seven strings were read.
    return CheckFirmwareUpdateResult(
        fileId = fileId ?: throw Util.missingProperty("fileId", "id", reader),
        releaseDate = releaseDate ?: throw Util.missingProperty("releaseDate", "releaseDate",
            reader),
        firmwareVersion = firmwareVersion ?:
            throw Util.missingProperty("firmwareVersion", "sensorVersion", reader),
        fileMd5Checksum = fileMd5Checksum ?:
            throw Util.missingProperty("fileMd5Checksum", "mD5Hash", reader),
        blobUrl = blobUrl ?: throw Util.missingProperty("blobUrl", "blobUrl", reader),
        appVersion = appVersion ?: throw Util.missingProperty("appVersion", "appVersion", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader),
        isActive = isActive ?: throw Util.missingProperty("isActive", "isActive", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CheckFirmwareUpdateResult?) {
    // A null value is rejected rather than written, so callers who want a JSON null must wrap the
    // adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.fileId)
    writer.name("releaseDate")
    stringAdapter.toJson(writer, value.releaseDate)
    writer.name("sensorVersion")
    stringAdapter.toJson(writer, value.firmwareVersion)
    writer.name("mD5Hash")
    stringAdapter.toJson(writer, value.fileMd5Checksum)
    writer.name("blobUrl")
    stringAdapter.toJson(writer, value.blobUrl)
    writer.name("appVersion")
    stringAdapter.toJson(writer, value.appVersion)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("isActive")
    booleanAdapter.toJson(writer, value.isActive)
    writer.endObject()
  }
}
