/*
 * Data stream message carrying MFER file bytes and decoded ECG waveform samples, together with the
 * raw frame and sequence number.
 */
package no.calnovan.pro.data.sensor.model

import no.calnovan.pro.util.ext.toHexString

data class MferMessage(
    override val rawBytes: ByteArray,
    override val sequenceNumber: Int,
    val mferFileData: ByteArray,
    val ecgWaveformSamples: IntArray
) : DataStreamMessage() {

    override val type: DataStreamType = DataStreamType.MFER

    /**
     * False when the MFER payload is empty.
     */
    val hasMferData: Boolean
        get() = mferFileData.isNotEmpty()

    override fun toString() =
        "${formatSequenceNumber(sequenceNumber)} | $type | ${mferFileData.size} bytes | ${mferFileData.toHexString()}"

    /**
     * Matches on sequence number, MFER bytes compared by content, and type; rawBytes and waveform
     * samples are not compared, and hashCode uses the same three fields so equal messages hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MferMessage

        if (sequenceNumber != other.sequenceNumber) return false
        if (!mferFileData.contentEquals(other.mferFileData)) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sequenceNumber
        result = 31 * result + mferFileData.contentHashCode()
        result = 31 * result + type.hashCode()
        return result
    }
}
