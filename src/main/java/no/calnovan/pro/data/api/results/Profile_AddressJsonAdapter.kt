/*
 * Converts Profile.Address to and from a JSON object of three optional strings: info, city and
 * zipCode. fromJson fills nullable locals from matching keys, skips other keys and builds the
 * Address after the closing brace, so missing keys and JSON nulls both end up as null fields.
 * toJson writes the three keys in a fixed order.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class Profile_AddressJsonAdapter(moshi: Moshi) : JsonAdapter<Profile.Address>() {
    /**
     * selectName returns 0, 1 or 2 in this order, matching the when branches in fromJson, and -1
     * for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("info", "city", "zipCode")

    /**
     * One adapter serves all three fields; the property name passed labels only info.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "info")

    override fun fromJson(reader: JsonReader): Profile.Address {
        var info: String? = null
        var city: String? = null
        var zipCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice keeps its last value.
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
        return Profile.Address(
                info = info,
                city = city,
                zipCode = zipCode
        )
    }

    override fun toJson(writer: JsonWriter, value_: Profile.Address?) {
        // A null Address is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("info")
        nullableStringAdapter.toJson(writer, value_.info)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)
        writer.name("zipCode")
        nullableStringAdapter.toJson(writer, value_.zipCode)
        writer.endObject()
    }

    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "Profile.Address" + ")")
    }
}
