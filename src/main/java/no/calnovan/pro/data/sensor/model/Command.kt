package no.calnovan.pro.data.sensor.model

/**
 * Command sent to the sensor, serialized with [asByteArray].
 */
sealed class Command {
    /**
     * Each concrete command reports one CommandType, with keys 0 through 7.
     */
    abstract val type: CommandType
    abstract fun asByteArray(): ByteArray
}
