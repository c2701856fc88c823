/*
 * Converts between a JSON object and InviteCodeAuthLink, whose one string property uses the same
 * name, invitationLink, as its JSON key. fromJson reads fields until the object ends, keeping
 * invitationLink and skipping the rest. It constructs the value only after endObject, so that a
 * missing key can be detected. toJson writes that single field.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class InviteCodeAuthLinkJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<InviteCodeAuthLink>() {
    private val options: JsonReader.Options = JsonReader.Options.of("invitationLink")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "invitationLink",
        )

    override fun toString(): String = "GeneratedJsonAdapter(InviteCodeAuthLink)"

    override fun fromJson(reader: JsonReader): InviteCodeAuthLink {
        var invitationLink: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    invitationLink =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "invitationLink",
                            "invitationLink",
                            reader,
                        )
                -1 -> {
                    // Skipping both name and value leaves the reader at the next field, so unknown
                    // keys in the input are ignored rather than failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return InviteCodeAuthLink(
            invitationLink = invitationLink ?: throw Util.missingProperty(
                "invitationLink",
                "invitationLink",
                reader,
            ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: InviteCodeAuthLink?,
    ) {
        // A null value is rejected here; callers needing nullable output must use the nullSafe
        // wrapper named in the message.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("invitationLink")
        stringAdapter.toJson(writer, value_.invitationLink)
        writer.endObject()
    }
}
