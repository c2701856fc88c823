/*
 * Data stream message holding a batch of R-R interval samples; the sample count and the text form
 * both come from the sample array.
 */
package no.calnovan.pro.data.sensor.model

data class RrIntervalMessage(
    override val rawBytes: ByteArray,
    override val sequenceNumber: Int,
    val rrIntervalSamples: IntArray
) : DataStreamMessage() {
    override val type: DataStreamType = DataStreamType.RR_INTERVAL

    val rrIntervalSamplesCount: Int
        get() = rrIntervalSamples.size

    /**
     * Joins samples with comma separators, so [812, 790] prints as "R-R Samples: 2 | [812, 790]".
     */
    override fun toString() = "${formatSequenceNumber(sequenceNumber)} | $type "
        .plus("| R-R Samples: $rrIntervalSamplesCount | [${rrIntervalSamples.joinToString()}]")

    /**
     * Equality uses createdTimestamp from DataStreamMessage instead of rawBytes, so messages with
     * the same samples but different createdTimestamp values compare unequal; hashCode uses the
     * same fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RrIntervalMessage

        if (createdTimestamp != other.createdTimestamp) return false
        if (sequenceNumber != other.sequenceNumber) return false
        if (!rrIntervalSamples.contentEquals(other.rrIntervalSamples)) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = createdTimestamp.hashCode()
        result = 31 * result + sequenceNumber
        result = 31 * result + rrIntervalSamples.contentHashCode()
        result = 31 * result + type.hashCode()
        return result
    }
}
