/*
 * Tells the owning SensorConnection that its state is now READY.
 */
package no.calnovan.pro.service

internal class NotifyReady(
    private val owner: SensorConnection
) : () -> Unit {

    override fun invoke() {
        return owner.notifySensorConnectionStateChanged(SensorConnectionState.READY)
    }
}
