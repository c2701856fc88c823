package no.calnovan.pro.service

import no.calnovan.pro.data.sensor.model.Ecg247GattCharacteristic
import no.calnovan.pro.util.logReadCharacteristicFailed

internal class LogReadCharacteristicFailed(
    private val characteristic: Ecg247GattCharacteristic
) : (Throwable) -> Unit {

    /**
     * Logs the error together with the characteristic captured at construction.
     */
    override fun invoke(p1: Throwable) {
        return logReadCharacteristicFailed(characteristic, p1)
    }
}
