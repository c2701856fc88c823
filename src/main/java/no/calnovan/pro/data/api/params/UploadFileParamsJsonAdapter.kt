/*
 * Converts UploadFileParams to and from a JSON object with the lowercase keys filetype, deviceid,
 * manufacturer, filename and filecontent. fromJson stores values in local variables as keys arrive
 * in any order and skips unknown keys. It builds the object only after the closing brace. toJson
 * writes all five keys in a fixed order. filetype and deviceid must be present and non-null, while
 * the other three may be null or absent.
 */
package no.calnovan.pro.data.api.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UploadFileParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UploadFileParams>() {
  /**
   * The position of each name here is the index that selectName returns, so this order must match
   * the branches 0 to 4 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("filetype", "deviceid",
      "manufacturer", "filename", "filecontent")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "fileType")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "manufacturer")

  /**
   * The capacity 38 is the exact length of the result: 21 characters of prefix, 16 for the class
   * name and one closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("UploadFileParams").append(')') }

  override fun fromJson(reader: JsonReader): UploadFileParams {
    var fileType: String? = null
    var deviceId: String? = null
    var manufacturer: String? = null
    var fileName: String? = null
    var base64EncodedFile: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> fileType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileType",
            "filetype", reader)
        1 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "deviceid", reader)
        // An explicit JSON null here leaves manufacturer null, the same as when the key is absent.
        2 -> manufacturer = nullableStringAdapter.fromJson(reader)
        3 -> fileName = nullableStringAdapter.fromJson(reader)
        4 -> base64EncodedFile = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared is reported here, after the whole object has been read;
    // an explicit null for it was already rejected inside the loop.
    return UploadFileParams(
        fileType = fileType ?: throw Util.missingProperty("fileType", "filetype", reader),
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceid", reader),
        manufacturer = manufacturer,
        fileName = fileName,
        base64EncodedFile = base64EncodedFile
    )
  }

  override fun toJson(writer: JsonWriter, value: UploadFileParams?) {
    if (value == null) {
      // A null value is rejected rather than written, so callers who want a JSON null must wrap
      // the adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("filetype")
    stringAdapter.toJson(writer, value.fileType)
    writer.name("deviceid")
    stringAdapter.toJson(writer, value.deviceId)
    writer.name("manufacturer")
    nullableStringAdapter.toJson(writer, value.manufacturer)
    writer.name("filename")
    nullableStringAdapter.toJson(writer, value.fileName)
    writer.name("filecontent")
    nullableStringAdapter.toJson(writer, value.base64EncodedFile)
    writer.endObject()
  }
}
