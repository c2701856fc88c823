/*
 * Converts ApiValidationException.Error to and from a JSON object whose single required key is
 * errorMessage; on read, every other key is skipped.
 */
package no.calnovan.pro.data.api.errors

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiValidationException_ErrorJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiValidationException.Error>() {
  private val options: JsonReader.Options = JsonReader.Options.of("errorMessage")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "errorMessage")

  /**
   * The capacity 50 is 21 for the prefix, 28 for the type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("ApiValidationException.Error").append(')') }

  override fun fromJson(reader: JsonReader): ApiValidationException.Error {
    reader.beginObject()
    var errorMessage: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws at once, naming errorMessage and the reader's path.
        0 -> errorMessage = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("errorMessage", "errorMessage", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // errorMessage is still null here only when the key never appeared, for example with {}, which
    // throws a missing-property error.
    return ApiValidationException.Error(
        errorMessage = errorMessage ?: throw Util.missingProperty("errorMessage", "errorMessage",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiValidationException.Error?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errorMessage")
    stringAdapter.toJson(writer, value.errorMessage)
    writer.endObject()
  }
}
