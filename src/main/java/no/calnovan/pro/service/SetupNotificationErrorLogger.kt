/*
 * Error callback bound to one characteristic, matching setupNotification's doOnError: it logs a
 * failed notification setup with that characteristic and the thrown error.
 */
package no.calnovan.pro.service

import kotlin.Unit

import no.calnovan.pro.data.sensor.model.Ecg247GattCharacteristic
import no.calnovan.pro.util.logErrorSetupCharacteristicNotification

internal class SetupNotificationErrorLogger(
    private val characteristic: Ecg247GattCharacteristic
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = logErrorSetupCharacteristicNotification(
        characteristic, e
    )
}
