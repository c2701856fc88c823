/*
 * Function object with the same shape as the flatMap step in setupNotification. Each call logs
 * that setup of its characteristic finished, runs the optional callback once, and returns the
 * notification stream unchanged.
 */
package no.calnovan.pro.service

import io.reactivex.Observable
import io.reactivex.ObservableSource

import kotlin.Unit

import no.calnovan.pro.data.sensor.model.Ecg247GattCharacteristic
import no.calnovan.pro.util.logSetupNoficationCompleted

internal class SetupNotificationCompletedHandler(
    private val characteristic: Ecg247GattCharacteristic,
    private val onSetupComplete: (() -> Unit)?
) : (Observable<ByteArray>) -> ObservableSource<out ByteArray> {
    override fun invoke(it: Observable<ByteArray>): ObservableSource<out ByteArray> {
        // Setup completed
        logSetupNoficationCompleted(characteristic)
        onSetupComplete?.invoke()
        return it
    }
}
