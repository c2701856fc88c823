/*
 * Logs a received investigation ID string without changing or returning it.
 */
package no.calnovan.pro.service

import no.calnovan.pro.util.logInvestigationIdReceived

internal object LogInvestigationId : (String) -> Unit {

    override operator fun invoke(investigationId: String) {
        logInvestigationIdReceived(investigationId)
    }
}
