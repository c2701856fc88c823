/*
 * Logs the bytes received for the characteristic given at construction, then returns the same
 * array, so it can sit inside a mapping chain.
 */
package no.calnovan.pro.service

import no.calnovan.pro.data.sensor.model.Ecg247GattCharacteristic
import no.calnovan.pro.util.logCharacteristicBytesReceived

internal class LogCharacteristicBytes(
    private val characteristic: Ecg247GattCharacteristic
) : (ByteArray) -> ByteArray {

    override fun invoke(bytes: ByteArray): ByteArray {
        logCharacteristicBytesReceived(characteristic, bytes)
        return bytes
    }
}
