/*
 * Hands any error to the manager's warm-up failure path and does no logging here.
 */
package no.calnovan.pro.service

private class StartWarmUpSensorCalibratingErrorHandler(
    private val manager: InvestigationStateManager
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        manager.notifyWarmUpFailedAndStopSetupAndWarmUp(e)
    }
}
