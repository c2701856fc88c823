/*
 * Applies an investigation loaded during restore. It stores the investigation, then marks it
 * completed if its status says so or its recommended end has passed. Otherwise it arms the stop
 * timer and resumes tracking. In every case it reconnects the sensor.
 */
package no.calnovan.pro.service

import no.calnovan.pro.data.model.Investigation
import no.calnovan.pro.data.model.InvestigationStatus
import no.calnovan.pro.service.helpers.TestingState

internal class RestoreOngoingInvestigationHandler(
    private val manager: InvestigationStateManager,
) : (Investigation) -> Unit {
    override fun invoke(investigation: Investigation) {
        manager.investigationState.investigation = investigation
        if (investigation.status != InvestigationStatus.Completed) {
            // For example, an end of 1,000,000 and a current time of 970,000 leave 30,000 ms, so
            // the timer branch runs.
            val timeLeft = investigation.endTimeRecommendedMaxMillis - System.currentTimeMillis()
            if (timeLeft <= 0) {
                manager.investigationState.notifyTestingStateChanged(TestingState.COMPLETED)
                manager.analytics.logInvestigationFinished(investigation.id)
            } else if (manager.scheduleStopInvestigationTimer(investigation.endTimeRecommendedMaxMillis)) {
                manager.subscribeForInvestigationChanges(investigation.id)
                InvestigationService.start(manager.appContext)
            }
        } else {
            manager.investigationState.notifyTestingStateChanged(TestingState.COMPLETED)
            manager.analytics.logInvestigationFinished(investigation.id)
        }

        manager.connectToSensor()
    }
}
