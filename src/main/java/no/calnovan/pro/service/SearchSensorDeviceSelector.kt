/*
 * Zip combiner that drops the timer's Long and returns the found device, like the combiner in
 * searchSensor.
 */
package no.calnovan.pro.service

import com.polidea.rxandroidble2.RxBleDevice

internal object SearchSensorDeviceSelector : (Long, RxBleDevice) -> RxBleDevice {
    override operator fun invoke(unused: Long, bleDevice: RxBleDevice) = bleDevice
}
