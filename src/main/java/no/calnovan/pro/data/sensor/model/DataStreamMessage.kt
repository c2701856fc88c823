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
    abstract fun getSequenceNumber(): Int
    abstract fun getRawBytes(): ByteArray
    fun getBytesCount(): Int = getRawBytes().size
}
