/*
 * Converts a CardioEventMetadataMessage to and from a JSON object with Moshi. The constructor
 * looks up one delegate adapter per value type, and fields of the same type share it: one int
 * adapter serves four fields, one long adapter serves two, and one severity adapter serves two.
 * fromJson matches each key against a fixed name table by index and parks every value in a
 * nullable local. Once the object is closed, it requires ten constructor properties and copies the
 * three result fields onto the built message only when they were present. toJson always writes all
 * thirteen keys in a fixed order.
 */
package no.calnovan.pro.data.sensor.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * The Moshi instance is used only in the field initializers to resolve the delegates and is not
 * kept afterwards.
 */
public class CardioEventMetadataMessageJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CardioEventMetadataMessage>() {
    /**
     * selectName returns the position of the key in this table, so "rawBytes" is 0 and
     * "resultSeverityValue" is 12. Reordering or inserting names here means renumbering the when
     * branches in fromJson to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rawBytes", "sequenceNumber",
            "eventType", "eventFlags", "eventTimestampSeconds", "eventOffsetWithinSecond",
            "eventDurationSeconds", "signalQuality", "eventCode", "severityValue",
            "resultEventDurationMillis", "resultImportanceIndex", "resultSeverityValue")

    /**
     * The trailing string only labels the lookup in Moshi's error reporting; the adapter itself is
     * whatever Moshi resolves for ByteArray.
     */
    private val byteArrayAdapter: JsonAdapter<ByteArray> = moshi.adapter<ByteArray>(ByteArray::class.java, emptySet(),
            "rawBytes")

    /**
     * It is looked up with the primitive int class but reused for eventOffsetWithinSecond,
     * eventDurationSeconds and resultImportanceIndex, not only sequenceNumber.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
            emptySet(), "sequenceNumber")

    private val cardioEventTypeAdapter: JsonAdapter<CardioEventType> =
            moshi.adapter<CardioEventType>(CardioEventType::class.java, emptySet(), "eventType")

    /**
     * Types.arrayOf builds the array type, so a JSON array is read into an Array<CardioEventFlag>
     * rather than a list.
     */
    private val arrayOfCardioEventFlagAdapter: JsonAdapter<Array<CardioEventFlag>> =
            moshi.adapter<Array<CardioEventFlag>>(Types.arrayOf(CardioEventFlag::class.java),
            emptySet(), "eventFlags")

    /**
     * It is shared by eventTimestampSeconds and resultEventDurationMillis.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType!!,
            emptySet(), "eventTimestampSeconds")

    private val ecgSignalQualityValueAdapter: JsonAdapter<EcgSignalQualityValue> =
            moshi.adapter<EcgSignalQualityValue>(EcgSignalQualityValue::class.java, emptySet(),
            "signalQuality")

    private val cardioEventCodeAdapter: JsonAdapter<CardioEventCode> =
            moshi.adapter<CardioEventCode>(CardioEventCode::class.java, emptySet(), "eventCode")

    /**
     * It is shared by severityValue and resultSeverityValue.
     */
    private val recordingSeverityValueAdapter: JsonAdapter<RecordingSeverityValue> =
            moshi.adapter<RecordingSeverityValue>(RecordingSeverityValue::class.java, emptySet(),
            "severityValue")

    /**
     * 48 is only the initial capacity of the builder, not a length limit.
     */
    public override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(").append("CardioEventMetadataMessage").append(')') }

    /**
     * Reads one JSON object. Key order does not matter, and if a key repeats, its last value wins
     * because each branch simply reassigns its local.
     */
    public override fun fromJson(reader: JsonReader): CardioEventMetadataMessage {
        // A null local means the key has not been seen yet; an explicit JSON null never gets
        // stored because every branch throws first.
        var rawBytes: ByteArray? = null
        var sequenceNumber: Int? = null
        var eventType: CardioEventType? = null
        var eventFlags: Array<CardioEventFlag>? = null
        var eventTimestampSeconds: Long? = null
        var eventOffsetWithinSecond: Int? = null
        var eventDurationSeconds: Int? = null
        var signalQuality: EcgSignalQualityValue? = null
        var eventCode: CardioEventCode? = null
        var severityValue: RecordingSeverityValue? = null
        var resultEventDurationMillis: Long? = null
        var resultImportanceIndex: Int? = null
        var resultSeverityValue: RecordingSeverityValue? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The result is -1 for any name not in options, and 0 to 12 otherwise.
            when (reader.selectName(options)) {
                0 -> {
                    rawBytes = byteArrayAdapter.fromJson(reader)
                    // An explicit null is rejected right away with unexpectedNull. An absent key
                    // is reported separately as missingProperty after the object ends.
                    if (rawBytes == null) {
                        throw Util.unexpectedNull("rawBytes", "rawBytes", reader)
                    }
                }
                1 -> {
                    sequenceNumber = intAdapter.fromJson(reader)
                    if (sequenceNumber == null) {
                        throw Util.unexpectedNull("sequenceNumber", "sequenceNumber", reader)
                    }
                }
                2 -> {
                    eventType = cardioEventTypeAdapter.fromJson(reader)
                    if (eventType == null) {
                        throw Util.unexpectedNull("eventType", "eventType", reader)
                    }
                }
                3 -> {
                    eventFlags = arrayOfCardioEventFlagAdapter.fromJson(reader)
                    if (eventFlags == null) {
                        throw Util.unexpectedNull("eventFlags", "eventFlags", reader)
                    }
                }
                4 -> {
                    eventTimestampSeconds = longAdapter.fromJson(reader)
                    if (eventTimestampSeconds == null) {
                        throw Util.unexpectedNull("eventTimestampSeconds", "eventTimestampSeconds",
                                reader)
                    }
                }
                5 -> {
                    eventOffsetWithinSecond = intAdapter.fromJson(reader)
                    if (eventOffsetWithinSecond == null) {
                        throw Util.unexpectedNull("eventOffsetWithinSecond",
                                "eventOffsetWithinSecond", reader)
                    }
                }
                6 -> {
                    eventDurationSeconds = intAdapter.fromJson(reader)
                    if (eventDurationSeconds == null) {
                        throw Util.unexpectedNull("eventDurationSeconds", "eventDurationSeconds",
                                reader)
                    }
                }
                7 -> {
                    signalQuality = ecgSignalQualityValueAdapter.fromJson(reader)
                    if (signalQuality == null) {
                        throw Util.unexpectedNull("signalQuality", "signalQuality", reader)
                    }
                }
                8 -> {
                    eventCode = cardioEventCodeAdapter.fromJson(reader)
                    if (eventCode == null) {
                        throw Util.unexpectedNull("eventCode", "eventCode", reader)
                    }
                }
                9 -> {
                    severityValue = recordingSeverityValueAdapter.fromJson(reader)
                    if (severityValue == null) {
                        throw Util.unexpectedNull("severityValue", "severityValue", reader)
                    }
                }
                // The result fields are optional as keys, yet an explicit null for them still
                // throws here.
                10 -> {
                    resultEventDurationMillis = longAdapter.fromJson(reader)
                    if (resultEventDurationMillis == null) {
                        throw Util.unexpectedNull("resultEventDurationMillis",
                                "resultEventDurationMillis", reader)
                    }
                }
                11 -> {
                    resultImportanceIndex = intAdapter.fromJson(reader)
                    if (resultImportanceIndex == null) {
                        throw Util.unexpectedNull("resultImportanceIndex", "resultImportanceIndex",
                                reader)
                    }
                }
                12 -> {
                    resultSeverityValue = recordingSeverityValueAdapter.fromJson(reader)
                    if (resultSeverityValue == null) {
                        throw Util.unexpectedNull("resultSeverityValue", "resultSeverityValue",
                                reader)
                    }
                }
                -1 -> {
                    // Unknown keys are consumed along with their whole value, nested or not, so
                    // extra fields in the input are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object must be closed before validation, so a missing property is only reported
        // after the complete object has been read.
        reader.endObject()
        // Only the ten constructor properties are required. Checks run in this order, so if both
        // rawBytes and eventType are absent, the error names rawBytes.
        if (rawBytes == null) {
            throw Util.missingProperty("rawBytes", "rawBytes", reader)
        }
        if (sequenceNumber == null) {
            throw Util.missingProperty("sequenceNumber", "sequenceNumber", reader)
        }
        if (eventType == null) {
            throw Util.missingProperty("eventType", "eventType", reader)
        }
        if (eventFlags == null) {
            throw Util.missingProperty("eventFlags", "eventFlags", reader)
        }
        if (eventTimestampSeconds == null) {
            throw Util.missingProperty("eventTimestampSeconds", "eventTimestampSeconds", reader)
        }
        if (eventOffsetWithinSecond == null) {
            throw Util.missingProperty("eventOffsetWithinSecond", "eventOffsetWithinSecond", reader)
        }
        if (eventDurationSeconds == null) {
            throw Util.missingProperty("eventDurationSeconds", "eventDurationSeconds", reader)
        }
        if (signalQuality == null) {
            throw Util.missingProperty("signalQuality", "signalQuality", reader)
        }
        if (eventCode == null) {
            throw Util.missingProperty("eventCode", "eventCode", reader)
        }
        if (severityValue == null) {
            throw Util.missingProperty("severityValue", "severityValue", reader)
        }
        // The message is built only from the required values; the three result fields are handled
        // after construction.
        val result = CardioEventMetadataMessage(
            rawBytes = rawBytes,
            sequenceNumber = sequenceNumber,
            eventType = eventType,
            eventFlags = eventFlags,
            eventTimestampSeconds = eventTimestampSeconds,
            eventOffsetWithinSecond = eventOffsetWithinSecond,
            eventDurationSeconds = eventDurationSeconds,
            signalQuality = signalQuality,
            eventCode = eventCode,
            severityValue = severityValue,
        )
        // When a result key was absent, the value the new object already holds is assigned back to
        // it, so its default survives.
        result.resultEventDurationMillis = resultEventDurationMillis ?:
                result.resultEventDurationMillis
        result.resultImportanceIndex = resultImportanceIndex ?: result.resultImportanceIndex
        result.resultSeverityValue = resultSeverityValue ?: result.resultSeverityValue
        return result
    }

    /**
     * Writes one JSON object. A null message is refused with a NullPointerException unless the
     * adapter is wrapped with nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value_: CardioEventMetadataMessage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, even those that fromJson treats as optional, so
        // reading the output back restores all thirteen fields.
        writer.beginObject()
        writer.name("rawBytes")
        byteArrayAdapter.toJson(writer, value_.rawBytes)
        writer.name("sequenceNumber")
        intAdapter.toJson(writer, value_.sequenceNumber)
        writer.name("eventType")
        cardioEventTypeAdapter.toJson(writer, value_.eventType)
        writer.name("eventFlags")
        arrayOfCardioEventFlagAdapter.toJson(writer, value_.eventFlags)
        writer.name("eventTimestampSeconds")
        longAdapter.toJson(writer, value_.eventTimestampSeconds)
        writer.name("eventOffsetWithinSecond")
        intAdapter.toJson(writer, value_.eventOffsetWithinSecond)
        writer.name("eventDurationSeconds")
        intAdapter.toJson(writer, value_.eventDurationSeconds)
        writer.name("signalQuality")
        ecgSignalQualityValueAdapter.toJson(writer, value_.signalQuality)
        writer.name("eventCode")
        cardioEventCodeAdapter.toJson(writer, value_.eventCode)
        writer.name("severityValue")
        recordingSeverityValueAdapter.toJson(writer, value_.severityValue)
        // The result fields go through the same shared long, int and severity delegates as the
        // required fields.
        writer.name("resultEventDurationMillis")
        longAdapter.toJson(writer, value_.resultEventDurationMillis)
        writer.name("resultImportanceIndex")
        intAdapter.toJson(writer, value_.resultImportanceIndex)
        writer.name("resultSeverityValue")
        recordingSeverityValueAdapter.toJson(writer, value_.resultSeverityValue)
        writer.endObject()
    }
}
