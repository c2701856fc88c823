/*
 * A private error handler that logs each Throwable through logError.
 */
package no.calnovan.pro.service

import no.calnovan.pro.util.logError

private object InvestigationUpdateErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        e.logError()
    }
}
