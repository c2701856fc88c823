/*
 * Error callback for writeCharacteristic's doOnError; it forwards every write failure to logError.
 */
package no.calnovan.pro.service

import kotlin.Unit

import no.calnovan.pro.util.logError

internal object WriteCharacteristicErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = logError(e)
}
