/*
 * Stores the new connection on the owner first and only then calls initSensor, so the connection
 * is in place before initialization starts.
 */
package no.calnovan.pro.service

import com.polidea.rxandroidble2.RxBleConnection

internal class StoreConnectionAndInit(
    private val owner: SensorConnection
) : (RxBleConnection) -> Unit {

    override operator fun invoke(connection: RxBleConnection) {
        owner.sensorConnection = connection
        owner.initSensor()
    }
}
