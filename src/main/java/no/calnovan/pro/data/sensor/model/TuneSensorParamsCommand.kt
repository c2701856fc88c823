/*
 * Builds the command that sets the sensor's maximum recording length and periodic recording
 * interval, both in seconds. The constructor rejects values outside the allowed ranges, so every
 * instance that exists can be encoded. The encoded form is four bytes: the type key, the length as
 * one byte, then the interval as two bytes.
 */
package no.calnovan.pro.data.sensor.model

import no.calnovan.pro.util.ext.toReversedByteArray

data class TuneSensorParamsCommand(
    val maxRecordingLengthSeconds: Int,
    val periodicRecordingIntervalSeconds: Int
) : Command() {

    /**
     * Both range limits are inclusive, and a value outside them throws IllegalArgumentException
     * during construction.
     */
    init {
        if (SENSOR_MAX_RECORDING_LENGTH_SECONDS_RANGE.first > maxRecordingLengthSeconds ||
            maxRecordingLengthSeconds > SENSOR_MAX_RECORDING_LENGTH_SECONDS_RANGE.last
        ) {
            throw IllegalArgumentException(
                "Max recording length out of range [$SENSOR_MAX_RECORDING_LENGTH_SECONDS_RANGE]: $maxRecordingLengthSeconds"
            )
        }
        if (SENSOR_PERIODIC_RECORDING_INTERVAL_SECONDS_RANGE.first > periodicRecordingIntervalSeconds ||
            periodicRecordingIntervalSeconds > SENSOR_PERIODIC_RECORDING_INTERVAL_SECONDS_RANGE.last
        ) {
            throw IllegalArgumentException(
                "Periodic recording interval out of range [$SENSOR_PERIODIC_RECORDING_INTERVAL_SECONDS_RANGE]: $periodicRecordingIntervalSeconds"
            )
        }
    }

    override val type: CommandType = CommandType.TUNE_SENSOR_PARAMS

    /**
     * The length keeps only its low 8 bits and the interval its low 16 bits. The interval's two
     * bytes come in the order that toReversedByteArray gives.
     */
    override fun asByteArray() = byteArrayOf(
        type.key.toByte(),
        maxRecordingLengthSeconds.toByte(),
        *(periodicRecordingIntervalSeconds.toShort().toReversedByteArray())
    )

    override fun toString(): String =
        "${type} | Max recording length: ${maxRecordingLengthSeconds} sec | Periodic recording interval: ${periodicRecordingIntervalSeconds} sec"
}
