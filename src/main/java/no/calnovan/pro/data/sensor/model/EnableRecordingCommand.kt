/*
 * Builds the start-recording command, which can optionally ask to recover the stream from a given
 * sequence number.
 */
package no.calnovan.pro.data.sensor.model

data class EnableRecordingCommand(
    val lastSequenceNumber: Int? = null
) : Command() {

    override val type: CommandType = CommandType.ENABLE_RECORDING

    override fun asByteArray(): ByteArray {
        // A null value sends only the type key. Otherwise the flag 0x01 and the sequence number
        // follow, and toByte keeps only the number's low 8 bits, so 300 is sent as 44.
        return when (lastSequenceNumber) {
            null -> byteArrayOf(type.key.toByte())
            else -> byteArrayOf(type.key.toByte(), 0x01, lastSequenceNumber.toByte())
        }
    }

    override fun toString(): String {
        return when (lastSequenceNumber) {
            null -> "$type"
            else -> "$type | Recover stream from sequence number: $lastSequenceNumber"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EnableRecordingCommand) return false

        if (lastSequenceNumber != other.lastSequenceNumber) return false

        return true
    }

    override fun hashCode(): Int {
        return lastSequenceNumber?.hashCode() ?: 0
    }
}
