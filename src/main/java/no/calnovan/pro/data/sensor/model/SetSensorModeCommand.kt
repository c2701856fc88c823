/*
 * Command that switches the sensor mode, serialized as two bytes: the command type key, then the
 * mode key.
 */
package no.calnovan.pro.data.sensor.model

data class SetSensorModeCommand(
    val mode: SensorMode
) : Command() {
    override val type = CommandType.SET_SENSOR_MODE

    /**
     * For WARMED_UP_IDLE the second byte is 64.
     */
    override fun asByteArray() = byteArrayOf(
        type.key.toByte(),
        mode.key.toByte()
    )

    override fun toString() = "$type | $mode"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetSensorModeCommand) return false

        return mode == other.mode
    }

    override fun hashCode(): Int {
        return mode.hashCode()
    }

}
