/*
 * Passes any connection error unchanged to logError and returns nothing.
 */
package no.calnovan.pro.service

import no.calnovan.pro.util.logError

internal object LogConnectError : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        return logError(throwable)
    }
}
