/*
 * Converts RegistrationTokenParams to and from a JSON object whose only known key,
 * registration_token, maps to the Kotlin property token. Reading walks the object's names against
 * a precomputed options table. It passes the value to a String adapter taken from the Moshi
 * instance and skips any other key. Writing emits that same single key.
 */
package no.calnovan.pro.data.api.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RegistrationTokenParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RegistrationTokenParams>() {
  /**
   * selectName returns 0 for registration_token and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("registration_token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("RegistrationTokenParams").append(')') }

  public override fun fromJson(reader: JsonReader): RegistrationTokenParams {
    var token: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once. If the key appears twice, the later value
        // overwrites the earlier one.
        0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
            "registration_token", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without the key, such as {}, leaves token null, so this throws a missing-property
    // error naming both token and registration_token.
    return RegistrationTokenParams(
      token = token ?: throw Util.missingProperty("token", "registration_token", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RegistrationTokenParams?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("registration_token")
    stringAdapter.toJson(writer, value_.token)
    writer.endObject()
  }
}
