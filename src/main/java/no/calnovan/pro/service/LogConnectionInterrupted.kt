/*
 * Reports an interrupted connection and its error for the given device through the owning
 * SensorConnection's analytics.
 */
package no.calnovan.pro.service

import com.polidea.rxandroidble2.RxBleDevice

internal class LogConnectionInterrupted(
    private val owner: SensorConnection,
    private val bleDevice: RxBleDevice
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        return owner.analytics.logSensorConnectionInterrupted(bleDevice, throwable)
    }
}
