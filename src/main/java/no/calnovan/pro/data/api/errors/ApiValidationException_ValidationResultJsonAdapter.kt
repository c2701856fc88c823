/*
 * Reads and writes ValidationResult as a JSON object with a single code key, handing the value
 * itself to the adapter Moshi supplies for Code. fromJson scans the object once, skips every other
 * key, keeps the last code if the key repeats, and builds the result only after the closing brace;
 * toJson always writes just that one key.
 */
package no.calnovan.pro.data.api.errors

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import no.calnovan.pro.data.api.errors.ApiValidationException.Code
import no.calnovan.pro.data.api.errors.ApiValidationException.ValidationResult

class ApiValidationException_ValidationResultJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ValidationResult>() {
  /**
   * selectName returns the position in this list, so 0 means code and -1 means any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code")

  private val codeAdapter: JsonAdapter<Code> = moshi.adapter<Code>(Code::class.java, emptySet(),
      "code")

  override fun toString(): String = "GeneratedJsonAdapter(ApiValidationException.ValidationResult)"

  override fun fromJson(reader: JsonReader): ValidationResult {
    var code: Code? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = codeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without a code key, such as {}, fails here rather than producing a result.
    return ValidationResult(
        code = code ?: throw Util.missingProperty("code", "code", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ValidationResult?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    codeAdapter.toJson(writer, value.code)
    writer.endObject()
  }
}
