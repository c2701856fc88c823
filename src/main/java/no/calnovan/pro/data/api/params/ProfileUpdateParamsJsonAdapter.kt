/*
 * Serializes ProfileUpdateParams to a JSON object with five keys and reads it back, using string,
 * date and address adapters obtained from Moshi once at construction. fromJson collects each key
 * into a local, skips unknown keys, and builds the object after endObject, with address the only
 * required key. toJson writes all five keys in a fixed order.
 */
package no.calnovan.pro.data.api.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.util.Date

class ProfileUpdateParamsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProfileUpdateParams>() {
  /**
   * Indexes 0 to 4 here must match the when branches in fromJson; reordering this list without the
   * branches would swap fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("givenName", "surname",
      "birthDate", "email", "address")

  /**
   * One adapter serves givenName, surname and email; the givenName label only appears in its error
   * messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "givenName")

  /**
   * The JSON form of birthDate depends entirely on the Date adapter registered with this Moshi
   * instance.
   */
  private val nullableDateAdapter: JsonAdapter<Date?> =
      moshi.adapter<Date?>(Date::class.java, emptySet(), "birthDate")

  private val addressAdapter: JsonAdapter<ProfileUpdateParams.Address> =
      moshi.adapter<ProfileUpdateParams.Address>(ProfileUpdateParams.Address::class.java,
      emptySet(), "address")

  override fun toString(): String = "GeneratedJsonAdapter(ProfileUpdateParams)"

  override fun fromJson(reader: JsonReader): ProfileUpdateParams {
    var givenName: String? = null
    var surname: String? = null
    var birthDate: Date? = null
    var email: String? = null
    var address: ProfileUpdateParams.Address? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null and a missing key both leave the field null, so the nullable fields
        // never cause a failure.
        0 -> givenName = nullableStringAdapter.fromJson(reader)
        1 -> surname = nullableStringAdapter.fromJson(reader)
        2 -> birthDate = nullableDateAdapter.fromJson(reader)
        3 -> email = nullableStringAdapter.fromJson(reader)
        // address is the one non-null field, so {"address": null} throws here and an absent
        // address throws when the object is built.
        4 -> address = addressAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
            "address", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProfileUpdateParams(
        givenName = givenName,
        surname = surname,
        birthDate = birthDate,
        email = email,
        address = address ?: throw Util.missingProperty("address", "address", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ProfileUpdateParams?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("givenName")
    nullableStringAdapter.toJson(writer, value.givenName)
    writer.name("surname")
    nullableStringAdapter.toJson(writer, value.surname)
    writer.name("birthDate")
    nullableDateAdapter.toJson(writer, value.birthDate)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("address")
    addressAdapter.toJson(writer, value.address)
    writer.endObject()
  }
}
