/*
 * Default recording lengths and the periodic interval, in seconds, with inclusive allowed ranges,
 * such as 5..255.
 */
package no.calnovan.pro.data.sensor.model

const val DEFAULT_SENSOR_MAX_RECORDING_LENGTH_SECONDS = 240

const val DEFAULT_SENSOR_MAX_RECORDING_WARM_UP_LENGTH_SECONDS = 60

const val DEFAULT_SENSOR_PERIODIC_RECORDING_INTERVAL_SECONDS = 18000

val SENSOR_MAX_RECORDING_LENGTH_SECONDS_RANGE = 5..255

val SENSOR_PERIODIC_RECORDING_INTERVAL_SECONDS_RANGE = 5..65535
