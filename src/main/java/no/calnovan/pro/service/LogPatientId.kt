/*
 * Logs a received patient ID string and returns nothing.
 */
package no.calnovan.pro.service

import no.calnovan.pro.util.logPatientIdReceived

internal object LogPatientId : (String) -> Unit {

    override operator fun invoke(patientId: String) {
        logPatientIdReceived(patientId)
    }
}
