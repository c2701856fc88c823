/*
 * Represents a data-stream message that reports the outcome of a stream recovery, with its raw
 * bytes, sequence number and recovery result. Equality and hashing are written by hand over the
 * same four fields in the same order, so equal messages always hash alike.
 */
package no.calnovan.pro.data.sensor.model

import java.util.Arrays

data class StreamRecoveryMessage(
    override val rawBytes: ByteArray,
    override val sequenceNumber: Int,
    val recoveryResult: StreamRecoveryResult
) : DataStreamMessage() {

    override val type: DataStreamType = DataStreamType.STREAM_RECOVERY

    override fun toString(): String {
        return "${formatSequenceNumber(sequenceNumber)} | $type | $recoveryResult"
    }

    // Compares the raw bytes by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as StreamRecoveryMessage

        if (!Arrays.equals(rawBytes, other.rawBytes)) return false
        if (sequenceNumber != other.sequenceNumber) return false
        if (recoveryResult != other.recoveryResult) return false
        return type == other.type
    }

    override fun hashCode(): Int {
        var result = Arrays.hashCode(rawBytes)
        // Each field is folded in with the usual multiplier 31, matching the fields that equals
        // checks.
        result = 31 * result + sequenceNumber
        result = 31 * result + recoveryResult.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }
}
