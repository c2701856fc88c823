/*
 * Data stream message describing one detected beat: when it occurred, the preceding R-R interval
 * and a beat identifier, with the time split into whole seconds and an offset.
 */
package no.calnovan.pro.data.sensor.model

import java.util.concurrent.TimeUnit

data class RrIntervalMetadataMessage(
    override val rawBytes: ByteArray,
    override val sequenceNumber: Int,
    val eventTimestampSeconds: Long,
    val eventOffsetWithinSecond: Int,
    val previousRrInterval: Int,
    val beatId: Long
) : DataStreamMessage() {
    override val type: DataStreamType = DataStreamType.RR_INTERVAL_METADATA

    /**
     * Prints seconds, offset, previous interval and beat id in that order, separated by pipes.
     */
    override fun toString() = "${formatSequenceNumber(sequenceNumber)} | $type "
        .plus("| $eventTimestampSeconds | $eventOffsetWithinSecond ")
        .plus("| $previousRrInterval | $beatId")

    /**
     * Adds the offset unscaled, so it is treated as milliseconds: 1700 seconds with offset 250
     * gives 1700250.
     */
    val eventTimestampMillis: Long
        get() = TimeUnit.SECONDS.toMillis(eventTimestampSeconds) + eventOffsetWithinSecond

    /**
     * Compares every field, with content equality for rawBytes; hashCode combines the same fields
     * in the same order so equal messages share a hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RrIntervalMetadataMessage

        if (!rawBytes.contentEquals(other.rawBytes)) return false
        if (sequenceNumber != other.sequenceNumber) return false
        if (eventTimestampSeconds != other.eventTimestampSeconds) return false
        if (eventOffsetWithinSecond != other.eventOffsetWithinSecond) return false
        if (previousRrInterval != other.previousRrInterval) return false
        if (beatId != other.beatId) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = rawBytes.contentHashCode()
        result = 31 * result + sequenceNumber
        result = 31 * result + eventTimestampSeconds.hashCode()
        result = 31 * result + eventOffsetWithinSecond
        result = 31 * result + previousRrInterval
        result = 31 * result + beatId.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }
}
