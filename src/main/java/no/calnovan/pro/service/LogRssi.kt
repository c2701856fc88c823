/*
 * Logs each received RSSI value and returns nothing.
 */
package no.calnovan.pro.service

import no.calnovan.pro.util.logSensorRssiReceived

internal object LogRssi : (Int) -> Unit {

    override operator fun invoke(rssi: Int) {
        logSensorRssiReceived(rssi)
    }
}
