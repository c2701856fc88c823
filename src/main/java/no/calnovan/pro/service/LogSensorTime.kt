/*
 * Logs a sensor time value that has already been parsed to a Long.
 */
package no.calnovan.pro.service

import no.calnovan.pro.util.logTimeReceived

internal object LogSensorTime : (Long) -> Unit {

    override operator fun invoke(sensorTime: Long) {
        logTimeReceived(sensorTime)
    }
}
