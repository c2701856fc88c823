/*
 * Passes a service-discovery failure as it is to logSensorDiscoverServicesFailed.
 */
package no.calnovan.pro.service

import no.calnovan.pro.util.logSensorDiscoverServicesFailed

internal object LogDiscoverServicesFailed : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        return logSensorDiscoverServicesFailed(throwable)
    }
}
