/*
 * Builds the two-byte command that sets the RR interval data mode: the command type key, then the
 * mode key. Equality and hash go by mode alone.
 */
package no.calnovan.pro.data.sensor.model

data class EnableRrIntervalDataCommand(
    val mode: RrIntervalDataMode
) : Command() {

    override val type: CommandType = CommandType.ENABLE_RR_INTERVAL_DATA

    override fun asByteArray(): ByteArray {
        return byteArrayOf(type.key.toByte(), mode.key.toByte())
    }

    override fun toString() = "$type | $mode"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EnableRrIntervalDataCommand) return false

        return mode == other.mode
    }

    override fun hashCode(): Int {
        return mode.hashCode()
    }
}
