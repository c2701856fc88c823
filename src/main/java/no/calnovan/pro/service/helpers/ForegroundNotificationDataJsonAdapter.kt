/*
 * Converts ForegroundNotificationData to and from a JSON object with contextText and title keys.
 * fromJson records in a bitmask which keys appeared. If both did, it calls the primary
 * constructor; otherwise it calls the synthetic defaults constructor reflectively, caching it in
 * constructorRef. toJson writes both keys every time, including a null title.
 */
package no.calnovan.pro.service.helpers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ForegroundNotificationDataJsonAdapter(moshi: Moshi) : JsonAdapter<ForegroundNotificationData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("contextText", "title")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "contextText")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "title")

    @Volatile
    private var constructorRef: Constructor<ForegroundNotificationData>? = null

    override fun toString(): String = buildString(48) { append("GeneratedJsonAdapter(").append("ForegroundNotificationData").append(')') }

    override fun fromJson(reader: JsonReader): ForegroundNotificationData {
        // All bits start set; a cleared bit marks a supplied argument, and each bit still set
        // makes the defaults constructor use that parameter's default.
        var mask0 = -1
        var contextText: String? = null
        var title: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null throws, while a missing key falls back to the default.
                    contextText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contextText", "contextText", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both low bits cleared means both keys were read. For example, {"title":"x"} leaves
        // 0xfffffffd, so the reflective path fills contextText with its default.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ForegroundNotificationData(
                contextText = contextText as String,
                title = title
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<ForegroundNotificationData> = this.constructorRef ?: ForegroundNotificationData::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                contextText,
                title,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ForegroundNotificationData?) {
        if (value_ == null) {
            // A null value is rejected rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contextText")
        stringAdapter.toJson(writer, value_.contextText)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
