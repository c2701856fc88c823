/*
 * Converts ApiValidationException.Code to and from a JSON object whose keys errors,
 * validationState and isContainerNode are all required. The error list uses Moshi's List adapter
 * built for Error elements, and strings and booleans use Moshi's own adapters. fromJson collects
 * fields in any order, rejects JSON nulls as soon as it meets them and reports missing keys only
 * at the end. toJson writes the keys in declaration order.
 */
package no.calnovan.pro.data.api.errors

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ApiValidationException_CodeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiValidationException.Code>() {
  /**
   * Positions match fromJson's when branches: 0 is errors, 1 is validationState and 2 is
   * isContainerNode.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("errors", "validationState", "isContainerNode")

  /**
   * The parameterized List of Error type makes Moshi hand each array element to the Error adapter.
   */
  private val listOfErrorAdapter: JsonAdapter<List<ApiValidationException.Error>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ApiValidationException.Error::class.java), emptySet(), "errors")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "validationState")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isContainerNode")

  /**
   * The capacity 49 is 21 for the prefix, 27 for the type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("ApiValidationException.Code").append(')') }

  override fun fromJson(reader: JsonReader): ApiValidationException.Code {
    reader.beginObject()
    var errors: List<ApiValidationException.Error>? = null
    var validationState: String? = null
    var isContainerNode: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array is accepted and yields an empty list; only null is rejected.
        0 -> errors = listOfErrorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errors",
            "errors", reader)
        1 -> validationState = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("validationState", "validationState", reader)
        // A JSON null for isContainerNode throws instead of defaulting to false.
        2 -> isContainerNode = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isContainerNode", "isContainerNode", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A Code is built only after endObject, so {"errors":[],"validationState":"x"} fails here for
    // the missing isContainerNode.
    return ApiValidationException.Code(
        errors = errors ?: throw Util.missingProperty("errors", "errors", reader),
        validationState = validationState ?: throw Util.missingProperty("validationState",
            "validationState", reader),
        isContainerNode = isContainerNode ?: throw Util.missingProperty("isContainerNode",
            "isContainerNode", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiValidationException.Code?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errors")
    listOfErrorAdapter.toJson(writer, value.errors)
    writer.name("validationState")
    stringAdapter.toJson(writer, value.validationState)
    writer.name("isContainerNode")
    booleanAdapter.toJson(writer, value.isContainerNode)
    writer.endObject()
  }
}
