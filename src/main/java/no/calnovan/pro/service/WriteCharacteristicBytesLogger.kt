/*
 * Pass-through map step for writeCharacteristic: it logs the bytes the write returned for its
 * characteristic, then returns the same array unchanged.
 */
package no.calnovan.pro.service

import no.calnovan.pro.data.sensor.model.Ecg247GattCharacteristic
import no.calnovan.pro.util.logCharacteristicBytesSent

internal class WriteCharacteristicBytesLogger(
    private val characteristic: Ecg247GattCharacteristic
) : (ByteArray) -> ByteArray {
    override fun invoke(it: ByteArray) = it.also { logCharacteristicBytesSent(characteristic, it) }
}
