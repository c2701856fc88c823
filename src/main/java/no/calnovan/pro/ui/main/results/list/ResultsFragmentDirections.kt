/*
 * Builds the navigation action that opens result details. The companion factory wraps a procedure
 * id in NavDirections whose action is showTestResultsDetails and whose arguments bundle stores the
 * id under "procedureId".
 */
package no.calnovan.pro.ui.main.results.list

import android.os.Bundle
import androidx.navigation.NavDirections
import no.calnovan.pro.R

/**
 * The private constructor leaves the companion factory as the only entry point.
 */
class ResultsFragmentDirections private constructor() {
    private data class ShowTestResultsDetails(
        val procedureId: String,
    ) : NavDirections {
        override val actionId = R.id.showTestResultsDetails

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("procedureId", this.procedureId)
                return result
            }
    }

    companion object {
        fun showTestResultsDetails(procedureId: String): NavDirections = ShowTestResultsDetails(procedureId)
    }
}
