/*
 * Sensor command kinds, each with an integer key running 0 to 7 in declaration order.
 */
package no.calnovan.pro.data.sensor.model

enum class CommandType(val key: Int) {
    ENABLE_ECG_WAVEFORM_STREAM(0),
    ENABLE_RR_INTERVAL_DATA(1),
    ENABLE_REALTIME_CARDIO_EVENTS(2),
    SET_SENSOR_MODE(3),
    TRIGGER_PERIODIC_RECORDING(4),
    ENABLE_RECORDING(5),
    TRIGGER_MANUAL_RECORDING(6),
    TUNE_SENSOR_PARAMS(7),
}
