/*
 * A private predicate over Investigation that accepts every investigation.
 */
package no.calnovan.pro.service

import no.calnovan.pro.data.model.Investigation

private object InvestigationStatusAcceptor : Function1<Investigation, Boolean> {
    override fun invoke(it: Investigation): Boolean {
        return true
    }
}
