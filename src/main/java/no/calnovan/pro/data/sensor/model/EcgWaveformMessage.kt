/*
 * Holds one ECG waveform message from the data stream: its raw bytes, sequence number and sample
 * values.
 */
package no.calnovan.pro.data.sensor.model

data class EcgWaveformMessage(
    override val rawBytes: ByteArray,
    override val sequenceNumber: Int,
    val ecgSamples: IntArray
) : DataStreamMessage() {

    override val type: DataStreamType = DataStreamType.ECG_WAVEFORM

    override fun toString() =
        "${formatSequenceNumber(sequenceNumber)} | $type | ECG Samples: ${ecgSamples.size} | [${ecgSamples.joinToString()}]"

    /**
     * Compares the arrays by content, because data-class equality would compare them by reference.
     * rawBytes is not compared, so messages with equal sequence numbers and samples match even if
     * their bytes differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EcgWaveformMessage

        if (sequenceNumber != other.sequenceNumber) return false
        if (!ecgSamples.contentEquals(other.ecgSamples)) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sequenceNumber
        result = 31 * result + ecgSamples.contentHashCode()
        result = 31 * result + type.hashCode()
        return result
    }
}
