/*
 * Maps UserOrganization to and from a JSON object whose keys match its property names,
 * organizationId and name, and both are required strings. fromJson reads keys in any order into
 * nullable locals, skips unknown keys along with their values, and builds the instance after
 * endObject. toJson writes the two keys in a fixed order and rejects a null value.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserOrganizationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserOrganization>() {
    private val options: JsonReader.Options = JsonReader.Options.of("organizationId", "name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "organizationId")

    override fun toString(): String = "GeneratedJsonAdapter(UserOrganization)"

    override fun fromJson(reader: JsonReader): UserOrganization {
        var organizationId: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key keeps its last value. A null value throws here, and an absent key
            // throws when the object is built below.
            when (reader.selectName(options)) {
                0 -> organizationId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("organizationId", "organizationId", reader)
                1 -> name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserOrganization(
                organizationId = organizationId ?: throw Util.missingProperty("organizationId",
                        "organizationId", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value: UserOrganization?) {
        // A null value throws NullPointerException instead of being written as JSON null, and a
        // nullSafe() wrapper handles nulls before this point is reached.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("organizationId")
        stringAdapter.toJson(writer, value.organizationId)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
