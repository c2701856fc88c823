/*
 * Error callback that passes any Throwable to logError and does nothing more.
 */
package no.calnovan.pro.service

import no.calnovan.pro.util.logError

private object ScheduleStopInvestigationTimerErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.logError()
    }
}
