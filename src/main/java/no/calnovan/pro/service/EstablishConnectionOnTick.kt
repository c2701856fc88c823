/*
 * Ignores the tick value and calls establishConnection once for every tick received.
 */
package no.calnovan.pro.service

internal class EstablishConnectionOnTick(
    private val establishConnection: () -> Unit
) : (Long) -> Unit {

    override fun invoke(tick: Long) {
        return establishConnection()
    }
}
