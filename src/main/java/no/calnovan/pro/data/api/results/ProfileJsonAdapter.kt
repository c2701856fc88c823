/*
 * Converts Profile objects to and from JSON, where each of the six fields may be absent or null.
 * fromJson matches keys through the options table, stores each value in a nullable local and skips
 * unknown keys. It then builds the Profile after the closing brace with no presence check, so an
 * empty object {} yields a Profile whose fields are all null. The nested address object goes to
 * the Address adapter obtained from Moshi, and birthDate to whatever Date adapter that Moshi
 * instance provides.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

class ProfileJsonAdapter(moshi: Moshi) : JsonAdapter<Profile>() {
    /**
     * selectName returns indexes 0 to 5 in this order, matching the when branches in fromJson, and
     * -1 for keys not listed.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "givenName", "surname", "birthDate",
            "email", "address", "onBoardingRequired")

    /**
     * Shared by givenName, surname and email; the property name passed labels only the first of
     * them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "givenName")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
            "birthDate")

    private val nullableAddressAdapter: JsonAdapter<Profile.Address?> = moshi.adapter(
            Profile.Address::class.java, emptySet(), "address")

    /**
     * javaObjectType asks for java.lang.Boolean rather than primitive boolean, matching the
     * nullable Boolean? property.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
            Boolean::class.javaObjectType, emptySet(), "onBoardingRequired")

    override fun fromJson(reader: JsonReader): Profile {
        var givenName: String? = null
        var surname: String? = null
        var birthDate: Date? = null
        var email: String? = null
        var address: Profile.Address? = null
        var onBoardingRequired: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that appears twice keeps its last value, and an explicit JSON null
                // overwrites an earlier value with null.
                0 -> givenName = nullableStringAdapter.fromJson(reader)
                1 -> surname = nullableStringAdapter.fromJson(reader)
                2 -> birthDate = nullableDateAdapter.fromJson(reader)
                3 -> email = nullableStringAdapter.fromJson(reader)
                4 -> address = nullableAddressAdapter.fromJson(reader)
                5 -> onBoardingRequired = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No field is required, so a missing key and a JSON null both leave the matching property
        // null.
        return Profile(
                givenName = givenName,
                surname = surname,
                birthDate = birthDate,
                email = email,
                address = address,
                onBoardingRequired = onBoardingRequired
        )
    }

    override fun toJson(writer: JsonWriter, value_: Profile?) {
        if (value_ == null) {
            // A null Profile is rejected rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six keys are written each time in a fixed order, and null fields are handed to their
        // delegate adapters as null.
        writer.beginObject()
        writer.name("givenName")
        nullableStringAdapter.toJson(writer, value_.givenName)
        writer.name("surname")
        nullableStringAdapter.toJson(writer, value_.surname)
        writer.name("birthDate")
        nullableDateAdapter.toJson(writer, value_.birthDate)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("address")
        nullableAddressAdapter.toJson(writer, value_.address)
        writer.name("onBoardingRequired")
        nullableBooleanAdapter.toJson(writer, value_.onBoardingRequired)
        writer.endObject()
    }

    override fun toString(): String {
        // Labels the adapter with its target type when it is printed.
        return ("GeneratedJsonAdapter(" + "Profile" + ")")
    }
}
