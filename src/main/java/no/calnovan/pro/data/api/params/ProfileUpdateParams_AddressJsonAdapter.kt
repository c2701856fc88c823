/*
 * Converts ProfileUpdateParams.Address to and from a JSON object with keys info, city and zipCode,
 * all optional strings handled by one shared nullable adapter. Reading never fails on missing or
 * null keys, and unknown keys are skipped.
 */
package no.calnovan.pro.data.api.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProfileUpdateParams_AddressJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProfileUpdateParams.Address>() {
  /**
   * The position in this list is the index selectName returns: 0 info, 1 city, 2 zipCode, -1
   * anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("info", "city", "zipCode")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "info")

  override fun toString(): String = "GeneratedJsonAdapter(ProfileUpdateParams.Address)"

  override fun fromJson(reader: JsonReader): ProfileUpdateParams.Address {
    var info: String? = null
    var city: String? = null
    var zipCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> info = nullableStringAdapter.fromJson(reader)
        1 -> city = nullableStringAdapter.fromJson(reader)
        2 -> zipCode = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} yields an Address with all three fields null.
    return ProfileUpdateParams.Address(
        info = info,
        city = city,
        zipCode = zipCode
    )
  }

  override fun toJson(writer: JsonWriter, value: ProfileUpdateParams.Address?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // All three keys are written every time; whether a null value appears in the output depends on
    // the writer's serializeNulls setting.
    writer.name("info")
    nullableStringAdapter.toJson(writer, value.info)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value.city)
    writer.name("zipCode")
    nullableStringAdapter.toJson(writer, value.zipCode)
    writer.endObject()
  }
}
