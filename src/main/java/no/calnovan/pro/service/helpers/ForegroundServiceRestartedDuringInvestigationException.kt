/*
 * Internal Throwable whose message must always be supplied.
 */
package no.calnovan.pro.service.helpers

internal class ForegroundServiceRestartedDuringInvestigationException(
    override val message: String
) : Throwable(message)
