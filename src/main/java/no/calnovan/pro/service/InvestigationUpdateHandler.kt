package no.calnovan.pro.service

import no.calnovan.pro.data.model.Investigation

/**
 * Accepts each investigation update and changes no state.
 */
private object InvestigationUpdateHandler : Function1<Investigation, Unit> {
    override fun invoke(investigation: Investigation) {
        // The updated investigation is ignored
    }
}
