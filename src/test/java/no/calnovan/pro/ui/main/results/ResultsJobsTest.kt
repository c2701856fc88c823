/*
 * Tests the results tab: the list badges, the details screen's cards for each payment state,
 * report ordering and download, doctor access switches and the share-code dialog. Most tests sign
 * in, create a procedure, then open its details through openDetailsFromTheList, which expects
 * exactly one row. The ResultDetailsViewModel's resultDetails LiveData is set directly to reach
 * states the backend does not produce by itself. stopBackend and startBackend toggle the local
 * backend on its configured port, and restore undoes both that and any PaymentSheet.outcome a test
 * set.
 */
package no.calnovan.pro.ui.main.results

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import java.io.File
import java.net.URI
import java.util.Date
import java.util.concurrent.TimeUnit
import no.calnovan.pro.R
import no.calnovan.pro.data.api.Ecg247ApiClient
import no.calnovan.pro.data.model.Investigation
import no.calnovan.pro.data.model.InvestigationPart
import no.calnovan.pro.data.model.InvestigationStatus
import no.calnovan.pro.data.model.PaymentStatus
import no.calnovan.pro.data.model.SharingAccess
import no.calnovan.pro.data.repository.InvestigationsRepository
import no.calnovan.pro.ui.main.MainScreenTest
import no.calnovan.pro.ui.main.results.details.ResultDetailsFragment
import no.calnovan.pro.ui.main.results.details.ResultDetailsViewModel
import no.calnovan.pro.ui.main.results.details.ShareCodeDialog
import no.calnovan.pro.ui.main.results.list.ResultsAdapter
import no.calnovan.pro.ui.main.results.list.ResultsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 27-32: the results tab, its details sheet, report ordering and download, doctor access and share codes. */
@RunWith(AndroidJUnit4::class)
class ResultsJobsTest : MainScreenTest() {

    /**
     * Records whether a test left the backend stopped, so restore restarts it for the tests that
     * follow.
     */
    private var backendDown = false

    @After
    fun restore() {
        // PaymentSheet.outcome is shared across tests, so it is set back to Canceled after each
        // one.
        PaymentSheet.outcome = { PaymentSheetResult.Canceled }
        if (backendDown) startBackend()
    }

    // Job 27
    @Test
    fun resultsListShowsTheRecordingBadgeAndReloadsOnResume() {
        // An invited user's procedure, started so that the first result row shows as recording.
        val procedureId = startTest(signInInvitedUser().getValue("procedureId"))
        launchMain()
        selectTab(R.id.results)
        val results = shown<ResultsFragment>(R.id.results)
        // Looks up the row again on every call; it returns null until row 0 is laid out.
        val badge = { results.binding.results.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.reportStatus) }
        idleUntil { badge() != null }
        assertEquals(string(R.string.results_status_recording_in_progress), badge()!!.text)
        assertEquals(View.VISIBLE, badge()!!.visibility)

        clinic("procedure/$procedureId/finish")
        // A full stop and restart of the activity; the finished status shows only if the list
        // reloads on resume.
        controller.pause().stop().restart().start().resume()

        // The badge turns INVISIBLE, not GONE, once the recording has finished.
        idleUntil { badge()?.visibility == View.INVISIBLE }
    }

    @Test
    fun paymentBadgesOutrankTheRecordingBadge() {
        // Themed with the app theme so that item layouts inflate without the activity.
        val parent = FrameLayout(ContextThemeWrapper(context, R.style.Theme_AppSensPro))
        val recording = InvestigationPart("a", Date(), null, 3600, InvestigationStatus.InProgress, "p", 3, 7, 0, null, true, true, 300)
        // Each copy changes one field of the recording part: two payment statuses, and a three-day
        // duration for "d".
        val parts = listOf(recording.copy(id = "b", paymentStatus = PaymentStatus.Paid),
            recording.copy(id = "c", paymentStatus = PaymentStatus.ReportReady),
            recording.copy(id = "d", duration = 3 * 86_400), recording)
        val adapter = ResultsAdapter {}.apply { submitList(parts) }

        // Each position gets a fresh holder, and a badge that is not VISIBLE is recorded as null.
        val badges = parts.indices.map { position ->
            adapter.createViewHolder(parent, 0).also { adapter.bindViewHolder(it, position) }
                .itemView.findViewById<TextView>(R.id.reportStatus).let { if (it.visibility == View.VISIBLE) it.text else null }
        }

        // Paid and ReportReady replace the recording badge with their own text; "d" shows no
        // badge; the unchanged part keeps the recording badge.
        assertEquals(listOf(string(R.string.results_status_report_ordered), string(R.string.results_status_report_ready),
            null, string(R.string.results_status_recording_in_progress)), badges)
    }

    // Job 28
    @Test
    fun publicResultDetailsShowPeriodIdSeverityAndTheOrderButton() {
        signInPublicUser()
        val procedureId = publicTest(recordings = 1)

        val details = openDetailsFromTheList()

        val view = details.requireView()
        assertEquals(string(R.string.result_details_test_id_title, procedureId), view.text(R.id.testId))
        // The period is shown as a start and an end joined by " - ".
        assertTrue(view.text(R.id.testPeriod).contains(" - "))
        assertEquals(string(R.string.result_details_severity_normal_title), view.text(R.id.issueTitle))
        // A fresh public result with data shows the report section and the order button, and
        // neither the no-data card nor the order-in-progress card.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE),
            listOf(R.id.reportSection, R.id.buttonOrderReport, R.id.cardNoData, R.id.cardOrderInProgress)
                .map { view.findViewById<View>(it).visibility })
    }

    @Test
    fun severityLevelTakesTheMostCriticalCount() {
        // Severity's level follows the most critical nonzero count, checked from the fourth
        // argument down: (9,9,9,1) is CriticalAbnormal, (9,9,1,0) CriticalHigh, (9,1,0,0)
        // Significantly, and all zeros NotDetected.
        assertEquals(Investigation.Severity.SeverityLevel.CriticalAbnormal, Investigation.Severity(9, 9, 9, 1).level)
        assertEquals(Investigation.Severity.SeverityLevel.CriticalHigh, Investigation.Severity(9, 9, 1, 0).level)
        assertEquals(Investigation.Severity.SeverityLevel.Significantly, Investigation.Severity(9, 1, 0, 0).level)
        assertEquals(Investigation.Severity.SeverityLevel.NotDetected, Investigation.Severity(0, 0, 0, 0).level)
    }

    @Test
    fun statusCardsFollowEachReloadedPaymentStatus() {
        signInPublicUser()
        publicTest(recordings = 1)
        val details = openDetailsFromTheList()
        val viewModel = details.getViewModel<ResultDetailsViewModel>()
        val loaded = viewModel.resultDetails.value!!
        val view = details.requireView()
        val cards = listOf(R.id.cardOrderInProgress, R.id.cardReceipt, R.id.buttonOrderReport, R.id.orderReportHint, R.id.cardNoData)
        // Order of values: in progress, receipt, order button, hint, no data. An unpaid result
        // shows only the order button and its hint.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE), cards.map { view.findViewById<View>(it).visibility })

        // Setting the LiveData redraws the screen synchronously, since these asserts run without
        // idling.
        viewModel.resultDetails.value = loaded.copy(paymentStatus = PaymentStatus.Paid, invoiceLink = "https://pay.example/r/1")
        // Once paid with an invoice link, the order controls give way to the in-progress and
        // receipt cards.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE), cards.map { view.findViewById<View>(it).visibility })

        viewModel.resultDetails.value = loaded.copy(severity = Investigation.Severity(0, 0, 0, 0))
        // With every severity count at zero, only the no-data card is shown, whatever the payment
        // status.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE), cards.map { view.findViewById<View>(it).visibility })
    }

    // Job 29
    @Test
    fun orderingEndsCancelledWithNothingPaid() {
        signInPublicUser()
        val procedureId = publicTest(recordings = 1)
        val view = openDetailsFromTheList().requireView()

        // With PaymentSheet.outcome at Canceled, the checkout shows its cancel message and nothing
        // is paid.
        view.findViewById<View>(R.id.buttonOrderReport).performClick()

        idleUntil { latestDialogMessage() == string(R.string.checkout_error_confirm_payment_intent_canceled_message) }
        assertEquals(PaymentStatus.UnPaid, get<InvestigationsRepository>().getProcedure(procedureId).blockingGet().paymentStatus)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.buttonOrderReport).visibility)
    }

    @Test
    fun completedPaymentReloadsTheResult() {
        PaymentSheet.outcome = { PaymentSheetResult.Completed }
        signInPublicUser()
        publicTest(recordings = 1)
        val details = openDetailsFromTheList()
        var loads = 0
        // LiveData delivers the loaded value to a new observer at once, so loads is 1 here, and a
        // reload after the dialog makes it 2.
        details.getViewModel<ResultDetailsViewModel>().resultDetails.observeForever { loads++ }

        details.requireView().findViewById<View>(R.id.buttonOrderReport).performClick()
        idleUntil { latestDialogMessage() == string(R.string.checkout_succeeded_dialog_message) }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        idleUntil { loads == 2 }
    }

    // Job 30
    @Test
    fun readyReportIsDownloadedToFilesAndOpenedThroughTheFileProvider() {
        signInPublicUser()
        val procedureId = publicTest(recordings = 1)
        val details = openDetailsFromTheList()
        val viewModel = details.getViewModel<ResultDetailsViewModel>()
        val viewer = ComponentName("org.example.viewer", "org.example.viewer.PdfActivity")
        // A viewer must exist for ACTION_VIEW, or the opened intent could not be resolved.
        shadowOf(context.packageManager).addActivityIfNotPresent(viewer)
        // By scheme: unlike Android, Robolectric's package manager doesn't ask the provider for a content URI's type.
        shadowOf(context.packageManager).addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("content")
        })

        // The stand-in's billing never pays, so the backend can't reach ReportReady by itself.
        viewModel.resultDetails.value = viewModel.resultDetails.value!!.copy(paymentStatus = PaymentStatus.ReportReady)
        val reports = details.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.reportsList)
        // Setting ReportReady loads the report list; the row is ready once it shows the doctor
        // name returned by the backend.
        idleUntil { reports.childCount == 1 && reports.getChildAt(0).text(R.id.doctorNameStatus) == "Backend stand-in" }
        // Clicking downloads the PDF and starts the viewer.
        reports.getChildAt(0).performClick()

        val report = get<Ecg247ApiClient>().getInvestigationReports(procedureId).blockingGet().single()
        // The download is saved under filesDir/reports and named by the report's id.
        val file = File(context.filesDir, "reports/${report.id}.pdf")
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("no.calnovan.pro.fileprovider", opened.data!!.authority)
        assertEquals("application/pdf", context.contentResolver.getType(opened.data!!))
        // The viewer can read the file only through this grant on the content Uri.
        assertTrue(opened.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertTrue(file.readText().startsWith("%PDF"))
        // Reading through the provider must give the same bytes that were saved in the file.
        assertEquals(file.readText(), context.contentResolver.openInputStream(opened.data!!)!!.reader().readText())
    }

    // Job 31
    @Test
    fun doctorAccessSwitchSetsItsStatusOnTheBackend() {
        signInPublicUser()
        val procedureId = publicTest(recordings = 0, stop = false)
        // Makes one doctor's access appear in the share list, checked as active.
        grantDoctorAccess(procedureId)
        val switch = accessSwitch(openDetailsFromTheList())
        assertEquals("Dr. Lund", switch.text)
        assertTrue(switch.isChecked)

        switch.performClick()
        // Each click must reach the backend, and the status flips back and forth on each one.
        idleUntil { accessStatus(procedureId) == SharingAccess.ShareStatus.Inactive }
        switch.performClick()
        idleUntil { accessStatus(procedureId) == SharingAccess.ShareStatus.Active }
    }

    @Test
    fun doctorAccessSwitchFallsBackWhenTheBackendFailsAndWorksOnRetry() {
        signInPublicUser()
        val procedureId = publicTest(recordings = 0, stop = false)
        grantDoctorAccess(procedureId)
        val details = openDetailsFromTheList()
        val switch = accessSwitch(details)
        // The row's progress view sits next to the switch, in the same parent.
        val progress = (switch.parent as View).findViewById<View>(R.id.progress)

        stopBackend()
        switch.performClick()
        idleUntil { progress.visibility == View.GONE }
        // With the backend down, the switch falls back to checked once the progress view is
        // hidden.
        assertTrue(switch.isChecked)
        startBackend()
        // The same click after the restart must go through.
        switch.performClick()

        idleUntil { accessStatus(procedureId) == SharingAccess.ShareStatus.Inactive }
    }

    @Test
    fun accessesThatFailToLoadCanBeLoadedAgain() {
        signInPublicUser()
        val procedureId = publicTest(recordings = 0, stop = false)
        grantDoctorAccess(procedureId)
        launchMain()
        selectTab(R.id.results)
        shown<ResultsFragment>(R.id.results)
        stopBackend()
        // Navigates straight to the details after the backend stops, so the share list fails to
        // load while the list screen has already loaded.
        tabHost(R.id.results).navController.navigate(R.id.showTestResultsDetails, android.os.Bundle().apply { putString("procedureId", procedureId) })
        val view = shown<ResultDetailsFragment>(R.id.results).requireView()
        // The hint shows the access error text in place of the list.
        idleUntil { view.text(R.id.shareHint) == string(R.string.investigation_shared_access_error_message) }
        startBackend()

        view.findViewById<View>(R.id.shareTestTryAgainButton).performClick()

        idleUntil { view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.shareList).childCount == 1 }
        // After a successful retry, the retry button is hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.shareTestTryAgainButton).visibility)
    }

    // Job 32
    @Test
    fun shareCodeIsShownCountedDownCopiedAndDismissesItself() {
        signInPublicUser()
        publicTest(recordings = 0, stop = false)
        openDetailsFromTheList().requireView().findViewById<View>(R.id.shareResultsButton).performClick()
        val dialog = shown<ShareCodeDialog>(R.id.results).requireView()
        // The code and the countdown fill in asynchronously; the countdown is ready once it
        // contains ':'.
        idleUntil { dialog.text(R.id.code).isNotBlank() && dialog.text(R.id.status).contains(":") }
        val code = dialog.text(R.id.code)
        // The remaining time must read 14 or 15 minutes plus two digits of seconds.
        assertTrue(dialog.text(R.id.status).matches(Regex(string(R.string.investigation_share_dialog_time_remaining, "1[45]:\\d\\d"))))

        dialog.findViewById<View>(R.id.copyCodeLayout).performClick()
        assertEquals(code, context.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        // A doctor redeems the code while the dialog is still open.
        clinic("share", """{"sharingCode":"$code","doctor":"Dr. Lund"}""")

        // Advances the main looper by the full 15 minutes, so every countdown tick and delayed
        // dismissal falls due.
        shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.MINUTES)
        // The dialog has closed itself, and details is the current destination again.
        assertEquals(R.id.resultDetails, tabHost(R.id.results).navController.currentDestination?.id)
    }

    private fun openDetailsFromTheList(): ResultDetailsFragment {
        launchMain()
        selectTab(R.id.results)
        val results = shown<ResultsFragment>(R.id.results)
        // Expects exactly one row; a second result would keep this wait from ever finishing.
        idleUntil { results.binding.results.childCount == 1 }
        results.binding.results.getChildAt(0).findViewById<View>(R.id.viewResultButton).performClick()
        val details = shown<ResultDetailsFragment>(R.id.results)
        // The details are loaded asynchronously; callers read resultDetails.value!! after this
        // returns.
        idleUntil { details.getViewModel<ResultDetailsViewModel>().resultDetails.value != null }
        return details
    }

    /** The user's share code, redeemed by a doctor on the clinic's side. */
    private fun grantDoctorAccess(procedureId: String) {
        // Fetches the code through the app's repository and has it redeemed, as a doctor would.
        val code = get<InvestigationsRepository>().getShareCode(procedureId).blockingGet().sharingCode
        clinic("share", """{"sharingCode":"$code","doctor":"Dr. Lund"}""")
    }

    private fun accessSwitch(details: ResultDetailsFragment): CompoundButton {
        val list = details.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.shareList)
        idleUntil { list.childCount == 1 }
        // Returns the switch from the share list's only row.
        return list.getChildAt(0).findViewById(R.id.doctorAccessSwitch)
    }

    /**
     * single() throws unless the procedure has exactly one access.
     */
    private fun accessStatus(procedureId: String) =
        get<Ecg247ApiClient>().getSharingAccessesList(procedureId).blockingGet().single().status

    private fun stopBackend() {
        // backendDown is set so that restore restarts a backend a test left stopped.
        backend.stop()
        backendDown = true
    }

    private fun startBackend() {
        // Restarted on the port of the configured API URL, so the app's client reaches it without
        // any change.
        backend.start(URI(System.getProperty("appsenspro.api.url")).port)
        backendDown = false
    }

    /**
     * Only a dialog that is still showing counts; otherwise the result is null.
     */
    private fun latestDialogMessage() =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * Arguments fill the resource's format placeholders, as in getString.
     */
    private fun string(id: Int, vararg args: Any) = context.getString(id, *args)

    /**
     * Throws if the view has no TextView with this id.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
}
