/*
 * Builds the two-byte command that turns the ECG waveform stream on or off: the command type key,
 * then the mode key. For example, ENABLED gives [type key, 2].
 */
package no.calnovan.pro.data.sensor.model

data class EnableEcgWaveformStreamCommand(
    val mode: EcgWaveformStreamMode
) : Command() {

    override val type: CommandType = CommandType.ENABLE_ECG_WAVEFORM_STREAM

    override fun asByteArray(): ByteArray {
        return byteArrayOf(type.key.toByte(), mode.key.toByte())
    }

    override fun toString() = "$type | $mode"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EnableEcgWaveformStreamCommand) return false

        return mode == other.mode
    }

    override fun hashCode(): Int {
        return mode.hashCode()
    }
}
