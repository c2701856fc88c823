/*
 * Logs that service discovery succeeded; the discovered services object itself is neither read nor
 * logged.
 */
package no.calnovan.pro.service

import com.polidea.rxandroidble2.RxBleDeviceServices
import no.calnovan.pro.util.logSensorServicesDiscovered

internal object LogServicesDiscovered : (RxBleDeviceServices) -> Unit {

    override fun invoke(services: RxBleDeviceServices) {
        return logSensorServicesDiscovered()
    }
}
