/*
 * Data stream message reporting a recording's severity level, ECG signal quality and a cardiac
 * event code, tied to a sequence number and the raw frame it was parsed from.
 */
package no.calnovan.pro.data.sensor.model

data class RecordingSeverityMessage(
    override val rawBytes: ByteArray,
    override val sequenceNumber: Int,
    val severityValue: RecordingSeverityValue,
    val qualityValue: EcgSignalQualityValue,
    val eventCode: CardioEventCode
) : DataStreamMessage() {
    override val type: DataStreamType = DataStreamType.RECORDING_SEVERITY

    /**
     * Prints the sequence, then the type, then quality after Q= and severity after S=, then the
     * event code.
     */
    override fun toString() =
        "${formatSequenceNumber(sequenceNumber)} | $type | Q=$qualityValue | S=$severityValue | $eventCode"

    /**
     * Compares every field, using content equality for rawBytes because arrays otherwise compare
     * by reference; hashCode folds the same fields in the same order so equal messages hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RecordingSeverityMessage

        if (!rawBytes.contentEquals(other.rawBytes)) return false
        if (sequenceNumber != other.sequenceNumber) return false
        if (severityValue != other.severityValue) return false
        if (qualityValue != other.qualityValue) return false
        if (eventCode != other.eventCode) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = rawBytes.contentHashCode()
        result = 31 * result + sequenceNumber
        result = 31 * result + severityValue.hashCode()
        result = 31 * result + qualityValue.hashCode()
        result = 31 * result + eventCode.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }
}
