/*
 * Builds the one-byte command that asks the sensor to start a periodic recording. That byte is the
 * low 8 bits of the command type's key.
 */
package no.calnovan.pro.data.sensor.model

class TriggerPeriodicRecordingCommand : Command() {

    override val type: CommandType = CommandType.TRIGGER_PERIODIC_RECORDING

    override fun asByteArray(): ByteArray {
        return ByteArray(1).apply {
            this[0] = type.key.toByte()
        }
    }

    override fun toString(): String {
        return type.toString()
    }
}
