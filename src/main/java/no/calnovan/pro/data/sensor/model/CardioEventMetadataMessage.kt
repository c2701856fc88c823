/*
 * Holds one decoded ECG event metadata record together with its raw bytes. Derived properties give
 * the timestamp and duration in milliseconds and test the flags. Mutable result fields start from
 * the constructor values and can be reassigned later without touching the originals. Equality and
 * hashing compare array contents rather than references and leave the result fields out.
 */
package no.calnovan.pro.data.sensor.model

import com.squareup.moshi.JsonClass
import no.calnovan.pro.util.Formatters
import java.util.concurrent.TimeUnit

/**
 * Moshi generates a JSON adapter for the constructor properties of this class.
 */
@JsonClass(generateAdapter = true)
data class CardioEventMetadataMessage(override val rawBytes: ByteArray,
                                      override val sequenceNumber: Int,
                                      val eventType: CardioEventType,
                                      val eventFlags: Array<CardioEventFlag>,
                                      val eventTimestampSeconds: Long,
                                      val eventOffsetWithinSecond: Int,
                                      val eventDurationSeconds: Int,
                                      val signalQuality: EcgSignalQualityValue,
                                      val eventCode: CardioEventCode,
                                      val severityValue: RecordingSeverityValue

                               ) : DataStreamMessage() {
    /**
     * Starts as the millisecond duration derived from the constructor seconds, for example 5
     * seconds gives 5000. It may later be overwritten independently of them.
     */
    var resultEventDurationMillis = eventDurationMillis
    var resultSeverityValue = severityValue
    var resultImportanceIndex = 0

    override val type = DataStreamType.ECG_EVENT_METADATA

    /**
     * Adds the offset straight onto the millisecond value, so it is treated as milliseconds, for
     * example 1000 s with offset 250 gives 1000250.
     */
    val eventTimestampMillis: Long get() = TimeUnit.SECONDS.toMillis(eventTimestampSeconds) + eventOffsetWithinSecond

    val eventDurationMillis: Long get() = TimeUnit.SECONDS.toMillis(eventDurationSeconds.toLong())

    val isRealtimeBeatEvent: Boolean get() = CardioEventFlag.REALTIME_BEAT in eventFlags

    val isMferRecordingEvent: Boolean get() = CardioEventFlag.RECORDING_EVENT in eventFlags

    val hasNoFlagsSet: Boolean get() = eventFlags.isEmpty()

    /**
     * Prints the result fields instead of the constructor duration and severity, so the output
     * reflects any later reassignment.
     */
    override fun toString(): String =
            formatSequenceNumber(sequenceNumber) +
                    " | $type | $eventType | $eventCode | ${eventFlags.contentToString()}" +
                    " | $eventTimestampSeconds [${Formatters.formatSeconds(eventTimestampSeconds)}]" +
                    " | $eventOffsetWithinSecond | Q=$signalQuality | $resultEventDurationMillis | $resultImportanceIndex | S=$resultSeverityValue"

    /**
     * Compares arrays by content and checks every constructor property plus type. The result
     * fields are not compared, so changing them never alters equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CardioEventMetadataMessage

        if (!rawBytes.contentEquals(other.rawBytes)) return false
        if (sequenceNumber != other.sequenceNumber) return false
        if (eventType != other.eventType) return false
        if (!eventFlags.contentEquals(other.eventFlags)) return false
        if (eventTimestampSeconds != other.eventTimestampSeconds) return false
        if (eventOffsetWithinSecond != other.eventOffsetWithinSecond) return false
        if (eventDurationSeconds != other.eventDurationSeconds) return false
        if (signalQuality != other.signalQuality) return false
        if (eventCode != other.eventCode) return false
        if (severityValue != other.severityValue) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Combines the same properties as equals with a multiplier of 31, so equal messages hash
     * equally. The result fields are excluded.
     */
    override fun hashCode(): Int {
        var result = rawBytes.contentHashCode()
        result = 31 * result + sequenceNumber
        result = 31 * result + eventType.hashCode()
        result = 31 * result + eventFlags.contentHashCode()
        result = 31 * result + eventTimestampSeconds.hashCode()
        result = 31 * result + eventOffsetWithinSecond
        result = 31 * result + eventDurationSeconds
        result = 31 * result + signalQuality.hashCode()
        result = 31 * result + eventCode.hashCode()
        result = 31 * result + severityValue.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }
}
