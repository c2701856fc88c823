package no.calnovan.pro.data.sensor.model

/**
 * Base class for the different ECG recording
 * data streams that sensor sends.
 */
sealed class DataStreamMessage {
    abstract val type: DataStreamType
    /**
     * Wall-clock milliseconds taken when the object is constructed. This is not a timestamp from
     * the sensor.
     */
    val createdTimestamp: Long = System.currentTimeMillis()
    abstract val sequenceNumber: Int
    abstract val rawBytes: ByteArray
    fun getBytesCount(): Int = rawBytes.size
}
