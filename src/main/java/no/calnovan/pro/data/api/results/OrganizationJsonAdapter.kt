/*
 * Converts Organization objects to and from JSON objects with six required fields: five strings
 * and one boolean. fromJson reads keys in any order into local variables and skips unknown keys.
 * Only after the closing brace does it check that every field arrived, so a missing key fails
 * after the whole object has been consumed. toJson writes the same six keys in a fixed order, and
 * both directions use the two delegate adapters built once from the Moshi instance in the
 * constructor.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OrganizationJsonAdapter(moshi: Moshi) : JsonAdapter<Organization>() {
    /**
     * Index order here must match the when branches in fromJson: selectName returns 0 for
     * organizationId up to 5 for testSharingEnabled, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "organizationId", "tenantId", "name",
            "regionCode", "clientApiRoot", "testSharingEnabled")

    /**
     * One adapter serves all five string fields, and the property name passed labels only the
     * first of them.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "organizationId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "testSharingEnabled")

    override fun fromJson(reader: JsonReader): Organization {
        var organizationId: String? = null
        var tenantId: String? = null
        var name: String? = null
        var regionCode: String? = null
        var clientApiRoot: String? = null
        var testSharingEnabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null comes back from the delegate as null and fails at once with an error
                // naming the property. A key that appears twice keeps its last value.
                0 -> organizationId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("organizationId", "organizationId", reader)
                1 -> tenantId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "tenantId", "tenantId", reader)
                2 -> name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> regionCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "regionCode", "regionCode", reader)
                4 -> clientApiRoot = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "clientApiRoot", "clientApiRoot", reader)
                5 -> testSharingEnabled = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("testSharingEnabled", "testSharingEnabled",
                                reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The closing brace is consumed before the required checks below, so a missing-property
        // error comes only after the whole object has been read.
        reader.endObject()
        // Example: an object with all keys except testSharingEnabled gets through the loop, then
        // throws here for testSharingEnabled, reported with the reader's current path.
        return Organization(
                organizationId = organizationId
                        ?: throw Util.missingProperty("organizationId", "organizationId", reader),
                tenantId = tenantId
                        ?: throw Util.missingProperty("tenantId", "tenantId", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                regionCode = regionCode
                        ?: throw Util.missingProperty("regionCode", "regionCode", reader),
                clientApiRoot = clientApiRoot
                        ?: throw Util.missingProperty("clientApiRoot", "clientApiRoot", reader),
                testSharingEnabled = testSharingEnabled
                        ?: throw Util.missingProperty("testSharingEnabled", "testSharingEnabled",
                                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Organization?) {
        if (value_ == null) {
            // A null Organization is rejected outright rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six keys are written each time, in the same order as the options table.
        writer.beginObject()
        writer.name("organizationId")
        stringAdapter.toJson(writer, value_.organizationId)
        writer.name("tenantId")
        stringAdapter.toJson(writer, value_.tenantId)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("regionCode")
        stringAdapter.toJson(writer, value_.regionCode)
        writer.name("clientApiRoot")
        stringAdapter.toJson(writer, value_.clientApiRoot)
        writer.name("testSharingEnabled")
        booleanAdapter.toJson(writer, value_.testSharingEnabled)
        writer.endObject()
    }

    override fun toString(): String {
        // Labels the adapter with its target type when it is printed.
        return ("GeneratedJsonAdapter(" + "Organization" + ")")
    }
}
