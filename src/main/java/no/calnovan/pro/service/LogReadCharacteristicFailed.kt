/*
 * Logs a failed read together with the characteristic fixed at construction, so each instance
 * reports for one characteristic only.
 */
package no.calnovan.pro.service

import no.calnovan.pro.data.sensor.model.Ecg247GattCharacteristic
import no.calnovan.pro.util.logReadCharacteristicFailed

internal class LogReadCharacteristicFailed(
    private val characteristic: Ecg247GattCharacteristic
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        return logReadCharacteristicFailed(characteristic, throwable)
    }
}
