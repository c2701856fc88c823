/*
 * Logs a sensor mode and returns it unchanged, which lets the call sit inside a mapping step.
 */
package no.calnovan.pro.service

import no.calnovan.pro.data.sensor.model.SensorMode
import no.calnovan.pro.util.logSensorModeReceived

internal object LogSensorMode : (SensorMode) -> SensorMode {

    override fun invoke(sensorMode: SensorMode): SensorMode {
        logSensorModeReceived(sensorMode)
        return sensorMode
    }
}
