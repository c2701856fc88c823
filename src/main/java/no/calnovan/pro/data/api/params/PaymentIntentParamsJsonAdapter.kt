/*
 * Maps PaymentIntentParams to a JSON object with a single string key, locale, in both directions.
 * Reading walks the object key by key, drops unknown keys with their values, keeps the last locale
 * if it repeats, and fails unless a non-null locale was found; writing always emits just locale.
 */
package no.calnovan.pro.data.api.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PaymentIntentParamsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PaymentIntentParams>() {
  private val options: JsonReader.Options = JsonReader.Options.of("locale")

  /**
   * The last argument only labels the field in Moshi's error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "locale")

  override fun toString(): String = "GeneratedJsonAdapter(PaymentIntentParams)"

  override fun fromJson(reader: JsonReader): PaymentIntentParams {
    var locale: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Null and absent are told apart: {"locale": null} fails here as an unexpected null, while
        // {} fails below as a missing property.
        0 -> locale = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locale",
            "locale", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PaymentIntentParams(
        locale = locale ?: throw Util.missingProperty("locale", "locale", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PaymentIntentParams?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("locale")
    stringAdapter.toJson(writer, value.locale)
    writer.endObject()
  }
}
