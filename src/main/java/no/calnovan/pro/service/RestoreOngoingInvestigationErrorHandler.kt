/*
 * Handles a failed restore of an ongoing investigation. It logs every error, then either wipes
 * local investigation data or retries the restore later.
 */
package no.calnovan.pro.service

import java.util.concurrent.TimeUnit
import no.calnovan.pro.service.helpers.TestingState
import no.calnovan.pro.util.logError
import no.calnovan.pro.util.ext.isHttpClientError
import no.calnovan.pro.util.ext.toast

internal class RestoreOngoingInvestigationErrorHandler(
    private val manager: InvestigationStateManager,
    private val investigationId: String
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.logError()
        // Client errors get no retry: the toast shows, files and state are cleared, and NONE is
        // announced only after everything is cleared.
        if (e.isHttpClientError()) {
            manager.appContext.toast(e, true)
            manager.investigationFilesManager.clear()
            manager.deleteNotFinishedInvestigationFiles()
            manager.investigationState.clear()
            manager.investigationState.notifyTestingStateChanged(TestingState.NONE)
        } else {
            // Any other error retries the same id after 5000 ms.
            manager.restoreOngoingInvestigationFromServer(investigationId, TimeUnit.SECONDS.toMillis(5))
        }
    }
}
