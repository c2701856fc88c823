/*
 * Logs a parsed VersionInfo received from the sensor and returns nothing.
 */
package no.calnovan.pro.service

import no.calnovan.pro.data.sensor.model.VersionInfo
import no.calnovan.pro.util.logVersionInfoReceived

internal object LogVersionInfo : (VersionInfo) -> Unit {

    override operator fun invoke(versionInfo: VersionInfo) {
        logVersionInfoReceived(versionInfo)
    }
}
