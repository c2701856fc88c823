/*
 * Reads and writes ApiValidationException as a JSON object with three keys. The nested validation
 * result goes to Moshi's adapter for ValidationResult, and both strings go to one String adapter.
 * fromJson matches keys by their index in options, skips unknown keys, and fails when errorCode or
 * message is null or absent. toJson writes the keys in a fixed order.
 */
package no.calnovan.pro.data.api.errors

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiValidationExceptionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiValidationException>() {
  /**
   * The index order here is what fromJson's when branches match: 0 is validationResult, 1 is
   * errorCode and 2 is message.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("validationResult", "errorCode", "message")

  private val nullableValidationResultAdapter:
      JsonAdapter<ApiValidationException.ValidationResult?> =
      moshi.adapter(ApiValidationException.ValidationResult::class.java, emptySet(),
      "validationResult")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "errorCode")

  /**
   * The capacity 44 is the exact length of the text: 21 for the prefix, 22 for the type name and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ApiValidationException").append(')') }

  override fun fromJson(reader: JsonReader): ApiValidationException {
    reader.beginObject()
    var validationResult: ApiValidationException.ValidationResult? = null
    var errorCode: String? = null
    var message: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check, so a JSON null and a missing key both leave validationResult
        // null.
        0 -> validationResult = nullableValidationResultAdapter.fromJson(reader)
        1 -> errorCode = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("errorCode", "errorCode", reader)
        // A JSON null throws at once, naming the field and the reader's path.
        2 -> message = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("message", "message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-property checks run only after the whole object is read, so the keys may come in
    // any order.
    return ApiValidationException(
        validationResult = validationResult,
        errorCode = errorCode ?: throw Util.missingProperty("errorCode", "errorCode", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiValidationException?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("validationResult")
    nullableValidationResultAdapter.toJson(writer, value.validationResult)
    writer.name("errorCode")
    stringAdapter.toJson(writer, value.errorCode)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.endObject()
  }
}
