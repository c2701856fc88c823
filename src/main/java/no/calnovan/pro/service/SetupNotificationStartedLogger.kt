/*
 * Subscription callback bound to one characteristic, used by setupNotification's doOnSubscribe: it
 * logs that setup started and ignores the Disposable it receives.
 */
package no.calnovan.pro.service

import io.reactivex.disposables.Disposable

import kotlin.Unit

import no.calnovan.pro.data.sensor.model.Ecg247GattCharacteristic
import no.calnovan.pro.util.logSetupNoficationStarted

internal class SetupNotificationStartedLogger(
    private val characteristic: Ecg247GattCharacteristic
) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) = logSetupNoficationStarted(characteristic)
}
