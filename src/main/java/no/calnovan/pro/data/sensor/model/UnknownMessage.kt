/*
 * Wraps data-stream bytes that were not recognized as any known message type, so they can still be
 * passed on and logged as hex. When no sequence number is given it defaults to Int.MAX_VALUE.
 */
package no.calnovan.pro.data.sensor.model

import java.util.Arrays

import no.calnovan.pro.util.ext.toHexString

data class UnknownMessage(
    override val rawBytes: ByteArray,
    override val sequenceNumber: Int = Int.MAX_VALUE
) : DataStreamMessage() {

    override val type: DataStreamType = DataStreamType.UNKNOWN

    /**
     * Leaves out the sequence number, although equality does compare it.
     */
    override fun toString() =
        "$type | ${rawBytes.toHexString()}"

    // Compares the raw bytes by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UnknownMessage

        if (sequenceNumber != other.sequenceNumber) return false
        if (!Arrays.equals(rawBytes, other.rawBytes)) return false
        return type == other.type
    }

    override fun hashCode(): Int {
        // Hashes the same fields that equals compares, so equal messages hash alike.
        var result = sequenceNumber
        result = 31 * result + Arrays.hashCode(rawBytes)
        result = 31 * result + type.hashCode()
        return result
    }
}
