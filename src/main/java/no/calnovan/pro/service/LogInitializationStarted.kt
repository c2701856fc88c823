/*
 * Logs that sensor initialization has started each time it is called, and ignores the Disposable
 * argument.
 */
package no.calnovan.pro.service

import io.reactivex.disposables.Disposable
import no.calnovan.pro.util.logSensorInitializationStarted

internal object LogInitializationStarted : (Disposable) -> Unit {

    override fun invoke(disposable: Disposable) {
        return logSensorInitializationStarted()
    }
}
