/*
 * Converts InviteCodeParams to and from a JSON object whose only recognized key is code, holding a
 * string. Reading tolerates extra keys, takes the last code if it repeats, and requires a non-null
 * code; writing emits code alone.
 */
package no.calnovan.pro.data.api.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InviteCodeParamsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<InviteCodeParams>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "code")

  override fun toString(): String = "GeneratedJsonAdapter(InviteCodeParams)"

  override fun fromJson(reader: JsonReader): InviteCodeParams {
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A present but null value, as in {"code": null}, is rejected here, before the missing-key
        // check below.
        0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is reached only after endObject, so the whole object has been consumed even when it
    // throws.
    return InviteCodeParams(
        code = code ?: throw Util.missingProperty("code", "code", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: InviteCodeParams?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.endObject()
  }
}
