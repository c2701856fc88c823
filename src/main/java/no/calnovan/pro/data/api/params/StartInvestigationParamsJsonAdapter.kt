/*
 * Converts StartInvestigationParams to and from a JSON object with Moshi. The nested sensor and
 * mobile objects go to adapters that the Moshi instance resolves, and the optional Boolean, Int
 * and String values go through boxed nullable adapters. Reading stores each recognised key in a
 * local variable and builds the object only after the closing brace is consumed. Sensor and mobile
 * must be present and non-null, while the other five may be absent or null. Writing passes all
 * seven names to the writer in one fixed order.
 */
package no.calnovan.pro.data.api.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StartInvestigationParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StartInvestigationParams>() {
    /**
     * The position of each name here is the number selectName returns, and the when branches in
     * fromJson match on those numbers; for example "pnsHandle" is index 5, so reordering this list
     * without renumbering the branches would fill the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sensor", "mobile",
            "enableLiveView", "allowFeedback", "periodicInterval", "pnsHandle", "timeOffset")

    private val sensorAdapter: JsonAdapter<StartInvestigationParams.Sensor> =
            moshi.adapter(StartInvestigationParams.Sensor::class.java, emptySet(), "sensor")

    private val mobileAdapter: JsonAdapter<StartInvestigationParams.Mobile> =
            moshi.adapter(StartInvestigationParams.Mobile::class.java, emptySet(), "mobile")

    /**
     * A single boxed Boolean adapter is shared by enableLiveView and allowFeedback, even though it
     * is requested under the enableLiveView name.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enableLiveView")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "periodicInterval")

    /**
     * Shared by pnsHandle and timeOffset, both of which accept a JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "pnsHandle")

    override fun toString(): String = "GeneratedJsonAdapter(StartInvestigationParams)"

    /**
     * Keys may arrive in any order, and a key that repeats overwrites the value read earlier.
     */
    override fun fromJson(reader: JsonReader): StartInvestigationParams {
        reader.beginObject()
        var sensor: StartInvestigationParams.Sensor? = null
        var mobile: StartInvestigationParams.Mobile? = null
        var enableLiveView: Boolean? = null
        var allowFeedback: Boolean? = null
        var periodicInterval: Int? = null
        var pnsHandle: String? = null
        var timeOffset: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for sensor fails here at once with unexpectedNull, unlike
                // an absent key, which fails only after the loop with missingProperty.
                0 -> sensor = sensorAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("sensor", "sensor", reader)
                1 -> mobile = mobileAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("mobile", "mobile", reader)
                // For the optional fields, an explicit null and an absent key both leave the local
                // variable at null.
                2 -> enableLiveView = nullableBooleanAdapter.fromJson(reader)
                3 -> allowFeedback = nullableBooleanAdapter.fromJson(reader)
                4 -> periodicInterval = nullableIntAdapter.fromJson(reader)
                5 -> pnsHandle = nullableStringAdapter.fromJson(reader)
                6 -> timeOffset = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name leaves the reader at the next name,
                    // so nested unknown objects or arrays are passed over whole.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"mobile":{}} reads mobile, leaves sensor null and throws missingProperty for
        // "sensor" here.
        return StartInvestigationParams(
                sensor = sensor ?: throw Util.missingProperty("sensor", "sensor", reader),
                mobile = mobile ?: throw Util.missingProperty("mobile", "mobile", reader),
                enableLiveView = enableLiveView,
                allowFeedback = allowFeedback,
                periodicInterval = periodicInterval,
                pnsHandle = pnsHandle,
                timeOffset = timeOffset
        )
    }

    /**
     * A null value is rejected rather than written as JSON null; callers that need null output
     * must use the nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: StartInvestigationParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sensor")
        sensorAdapter.toJson(writer, value_.sensor)
        writer.name("mobile")
        mobileAdapter.toJson(writer, value_.mobile)
        writer.name("enableLiveView")
        nullableBooleanAdapter.toJson(writer, value_.enableLiveView)
        writer.name("allowFeedback")
        nullableBooleanAdapter.toJson(writer, value_.allowFeedback)
        writer.name("periodicInterval")
        nullableIntAdapter.toJson(writer, value_.periodicInterval)
        writer.name("pnsHandle")
        nullableStringAdapter.toJson(writer, value_.pnsHandle)
        writer.name("timeOffset")
        nullableStringAdapter.toJson(writer, value_.timeOffset)
        writer.endObject()
    }
}
