/*
 * Logs that connection setup has started for the device given at construction, and ignores the
 * Disposable it is handed.
 */
package no.calnovan.pro.service

import com.polidea.rxandroidble2.RxBleDevice
import io.reactivex.disposables.Disposable
import no.calnovan.pro.util.logEstablishConnectionStarted

internal class LogEstablishConnectionStarted(
    private val bleDevice: RxBleDevice
) : (Disposable) -> Unit {

    override fun invoke(disposable: Disposable) {
        return logEstablishConnectionStarted(bleDevice)
    }
}
