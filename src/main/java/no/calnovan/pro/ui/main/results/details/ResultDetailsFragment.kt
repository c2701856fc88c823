/*
 * Shows one investigation result in a full-screen bottom sheet: a title derived from the elapsed
 * test time, the test date range, a severity badge and, outside pro mode, invoice, report
 * ordering, report files and share-access switches. onViewCreated copies the procedure id from the
 * navigation arguments into the view model, wires clicks and LiveData observers, and only then
 * requests the investigation, so every emission is rendered. Each resultDetails emission redraws
 * the title, dates and severity, and resets and re-chooses the payment-dependent views. Ordering a
 * report runs initPayment, then the stripeClientSecret observer, then the stripePaymentIntent
 * observer, which presents the payment sheet, whose callback reuses the stored client secret.
 */
package no.calnovan.pro.ui.main.results.details

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.stripe.android.model.PaymentMethod
import com.stripe.android.paymentsheet.CreateIntentCallback
import com.stripe.android.paymentsheet.CreateIntentResult
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import no.calnovan.pro.R
import no.calnovan.pro.data.model.Investigation
import no.calnovan.pro.data.model.InvestigationStatus
import no.calnovan.pro.data.model.PaymentStatus
import no.calnovan.pro.databinding.ResultDetailsScreenBinding
import no.calnovan.pro.ui.custom.FullscreenBottomSheetDialogFragment
import no.calnovan.pro.ui.main.results.details.lists.ReportsAdapter
import no.calnovan.pro.ui.main.results.details.lists.ResultShareAdapter
import no.calnovan.pro.util.Formatters
import no.calnovan.pro.util.getElapsedTimeFormatted
import no.calnovan.pro.util.ext.safeNavigate
import no.calnovan.pro.util.ext.showOkDialog
import no.calnovan.pro.util.ext.showSnackBar
import no.calnovan.pro.util.ext.showToast
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File
import java.util.Date

/**
 * Every view is filled from view-model LiveData, and the report and sharing parts are set up only
 * when isProMode is false.
 */
class ResultDetailsFragment : FullscreenBottomSheetDialogFragment() {
    private lateinit var binding: ResultDetailsScreenBinding
    private val viewModel by viewModel<ResultDetailsViewModel>()
    private val args by navArgs<ResultDetailsFragmentArgs>()
    /**
     * The lambdas resolve viewModel only when they are invoked, so the adapter can be built with
     * the fragment. Load results return through the onReportFileLoaded and onReportFileLoadFailed
     * observers.
     */
    private val reportsAdapter = ReportsAdapter(
        onReportClicked = ::openReportFile,
        loadReport = { report -> viewModel.loadReportFile(report) }
    )
    /**
     * The switch's new state chooses the call: true enables the access, false stops it. The
     * outcome comes back through onAccessUpdated, which calls updateStatus.
     */
    private val shareAccessAdapter = ResultShareAdapter(
        onSwitchToggled = { newEnableState, access ->
            if (newEnableState) {
                viewModel.enableAccess(access)
            } else {
                viewModel.stopAccess(access)
            }
        }
    )
    /**
     * Assigned in initStripe during onViewCreated. It must exist before the stripePaymentIntent
     * observer calls presentWithIntentConfiguration on it.
     */
    private lateinit var paymentSheet: PaymentSheet

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Data binding is used so the layout can read the view model directly.
        binding = DataBindingUtil.inflate(inflater, R.layout.result_details_screen, container, false)
        binding.apply {
            // Tying bound LiveData to the view lifecycle stops updates once the view is destroyed
            // while the fragment lives on.
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@ResultDetailsFragment.viewModel
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be set before initViews, whose share button reads it, and before getInvestigation,
        // which loads by it.
        viewModel.investigationId = args.procedureId

        initViews()
        initObservers()

        // Called after initObservers so the resulting resultDetails emission reaches the observer.
        viewModel.getInvestigation()

        initStripe()

        // Accesses feed the sharing list, whose observers are registered only outside pro mode.
        if (!viewModel.isProMode) {
            viewModel.loadAccesses()
        }
    }

    private fun initViews() {
        // In pro mode the whole report section is hidden and its buttons are never wired.
        if (viewModel.isProMode) {
            binding.reportSection.visibility = View.GONE
        } else {
            binding.reportSection.visibility = View.VISIBLE

            binding.shareList.adapter = shareAccessAdapter

            binding.shareResultsButton.setOnClickListener {
                val action = ResultDetailsFragmentDirections
                    .showShareCode(viewModel.investigationId)
                findNavController().safeNavigate(action)
            }

            binding.buttonOrderReport.setOnClickListener {
                viewModel.initPayment()
            }

            // This retry button is shown by onSharingAccessesLoadFailed and hidden again when
            // sharingAccesses arrives.
            binding.shareTestTryAgainButton.setOnClickListener {
                viewModel.loadAccesses()
            }
        }

        binding.closeButton.setOnClickListener {
            // close
            this.dismiss()
        }
    }

    private fun initObservers() {
        viewModel.errorEvent.observe(this.viewLifecycleOwner, {
            showSnackBar(R.string.something_went_wrong)
        })

        viewModel.resultDetails.observe(this.viewLifecycleOwner, {
            // Branches are checked in order and the first match wins. With recommended 7 and
            // minimum 3: 8 days gives the recommended text, 4 days the minimum text, 0 days 0 h 0
            // min the zero-minutes plural, and 2 days 5 h the formatted elapsed time.
            binding.title.text = when {
                it.durationDays >= it.recommendedDurationInDays ->
                    getString(R.string.results_recommended_test_period)
                it.durationDays >= it.minimumDurationInDays ->
                    getString(R.string.results_minimum_test_period)
                // Quantity 0 and format argument 0 give the plural form for "0 minutes".
                it.durationDays == 0 && it.durationHoursExclusive == 0 && it.durationMinutesExclusive == 0 ->
                    resources.getQuantityString(R.plurals.common_minutes_amount_formatted, 0, 0)
                // if duration (days, hours, minutes) < minimum test period
                else ->
                    getElapsedTimeFormatted(resources, it.durationDays, it.durationHoursExclusive, it.durationMinutesExclusive)
            }

            if (it.status == InvestigationStatus.Aborted) {
                // if investigation was aborted => then hide date range
                binding.testPeriod.visibility = View.GONE
            } else {
                // investigation wasn't aborted => show date range
                binding.testPeriod.visibility = View.VISIBLE

                // With no endDate only the start date is shown; otherwise the two dates are joined
                // with " - ".
                var testPeriodText = Formatters.formatProcedureResultDetailsDate(it.startDate)
                if (it.endDate != null) {
                    testPeriodText += " - ${Formatters.formatProcedureResultDetailsDate(it.endDate)}"
                }
                binding.testPeriod.text = testPeriodText
            }
            binding.testId.text = getString(R.string.result_details_test_id_title, it.id)

            // A null severity, or a level not listed here, falls to the none badge and texts.
            when (it.severity?.level) {
                Investigation.Severity.SeverityLevel.CriticalAbnormal -> {
                    binding.issueBadge.setImageResource(R.drawable.ic_issue_critical_abnormal)
                    binding.issueTitle.setText(R.string.result_details_severity_critical_abnormal_title)
                    binding.issueDetails.setText(R.string.result_details_severity_critical_abnormal_details)
                }
                Investigation.Severity.SeverityLevel.CriticalHigh -> {
                    binding.issueBadge.setImageResource(R.drawable.ic_issue_critical_high)
                    binding.issueTitle.setText(R.string.result_details_severity_critical_high_title)
                    binding.issueDetails.setText(R.string.result_details_severity_critical_high_details)
                }
                Investigation.Severity.SeverityLevel.Significantly -> {
                    binding.issueBadge.setImageResource(R.drawable.ic_issue_significant)
                    binding.issueTitle.setText(R.string.result_details_severity_significant_title)
                    binding.issueDetails.setText(R.string.result_details_severity_significant_details)
                }
                Investigation.Severity.SeverityLevel.Normal -> {
                    binding.issueBadge.setImageResource(R.drawable.ic_issue_normal)
                    binding.issueTitle.setText(R.string.result_details_severity_normal_title)
                    binding.issueDetails.setText(R.string.result_details_severity_normal_details)
                }
                else -> {
                    binding.issueBadge.setImageResource(R.drawable.ic_issue_none)
                    binding.issueTitle.setText(R.string.result_details_severity_none_title)
                    binding.issueDetails.setText(R.string.result_details_severity_none_details)
                }
            }

            // show needed buttons and components depending on payment status
            if (!viewModel.isProMode) {
                // The observer can fire again with a new status, so every status-dependent view is
                // hidden first. Without this, cards from an earlier status would stay visible.
                hideAllButtons()

                // none of this if Pro login is used
                if (it.paymentStatus == PaymentStatus.Paid) {
                    // Paid means the order was placed but the report is not ready: receipt plus
                    // in-progress card.
                    prepareInvoiceCard(it)

                    binding.cardOrderInProgress.visibility = View.VISIBLE
                } else if (it.paymentStatus == PaymentStatus.ReportReady) {
                    prepareInvoiceCard(it)

                    // report is ready
                    binding.reportsList.visibility = View.VISIBLE

                    // Set and fetched again on every ReportReady emission; the list items arrive
                    // through the reports observer.
                    binding.reportsList.adapter = reportsAdapter

                    viewModel.getReportsList()
                } else if (it.isSeverityAvailable()) {
                    // Unpaid, with a severity available: offer ordering. Otherwise no data card.
                    binding.orderReportHint.visibility = View.VISIBLE
                    binding.buttonOrderReport.visibility = View.VISIBLE
                } else {
                    binding.cardNoData.visibility = View.VISIBLE
                }
            }
        })

        // Registered only outside pro mode, matching the views that initViews wires.
        if (!viewModel.isProMode) {
            viewModel.reports.observe(this.viewLifecycleOwner, {
                reportsAdapter.setItems(it)
            })
            viewModel.onReportFileLoadFailed.observe(this.viewLifecycleOwner, {
                // Null values carry nothing to apply, so they are ignored.
                if (it != null) {
                    reportsAdapter.onLoadError(it)
                }
            })
            viewModel.onReportFileLoaded.observe(this.viewLifecycleOwner, {
                if (it != null) {
                    reportsAdapter.onLoaded(it.first, it.second)
                }
            })

            viewModel.sharingAccesses.observe(this.viewLifecycleOwner, {
                // An empty list shows the hint in place of the list. The text is reset because a
                // failed load replaces it with an error message.
                binding.shareHint.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                binding.shareHint.text = getString(R.string.result_details_critical_issue_share_hint)

                binding.shareList.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE

                shareAccessAdapter.setAccesses(it)

                binding.shareTestTryAgainButton.visibility = View.GONE
            })

            viewModel.onAccessUpdated.observe(this.viewLifecycleOwner, {
                shareAccessAdapter.updateStatus(it)
            })

            viewModel.onSharingAccessesLoadFailed.observe(this.viewLifecycleOwner, {
                binding.shareHint.text = getString(R.string.investigation_shared_access_error_message)
                binding.shareHint.visibility = View.VISIBLE
                binding.shareTestTryAgainButton.visibility = View.VISIBLE
            })
        }

        // First payment step: the loaded secret is passed on to fetch the intent configuration.
        viewModel.stripeClientSecret.observe(this.viewLifecycleOwner, { clientSecret ->
            // client secret key has been loaded
            viewModel.getPaymentIntent(clientSecret)
        })

        // Second step: the configuration opens the payment sheet built in initStripe.
        viewModel.stripePaymentIntent.observe(this.viewLifecycleOwner, { config ->
            // payment intent has been loaded
            paymentSheet.presentWithIntentConfiguration(config)
        })

        viewModel.stripePaymentError.observe(this.viewLifecycleOwner, {
            requireActivity().showOkDialog(
                R.string.common_title_error,
                R.string.checkout_error_load_payment_intent,
            ) { }
        })
    }

    /**
     * Resets all payment-status views, including the receipt card, which prepareInvoiceCard can
     * only make visible.
     */
    private fun hideAllButtons() {
        binding.cardOrderInProgress.visibility = View.GONE
        binding.reportsList.visibility = View.GONE
        binding.buttonOrderReport.visibility = View.GONE
        binding.orderReportHint.visibility = View.GONE
        binding.cardNoData.visibility = View.GONE
        binding.cardReceipt.visibility = View.GONE
    }

    private fun prepareInvoiceCard(procedure: Investigation) {
        // Without an invoice link the receipt card stays hidden. A missing invoice date is shown
        // as the current date.
        if (procedure.invoiceLink != null) {
            binding.cardReceipt.visibility = View.VISIBLE
            binding.receiptDate.text =
                Formatters.formatProcedureResultDetailsDate(procedure.invoiceDate ?: Date())
            binding.cardReceipt.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(procedure.invoiceLink)))
            }
        }
    }

    private fun openReportFile(reportFile: File) {
        // The file is exposed through a FileProvider content URI. The authority string must match
        // a provider declared in the manifest, or getUriForFile throws.
        Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(
                FileProvider.getUriForFile(
                    requireContext(),
                    "no.calnovan.pro.fileprovider",
                    reportFile
                ),
                type
            )
            // Lets the receiving app read the content URI, which it could not open otherwise.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }.also { intent ->
            // Verify that there is an app to open that file
            if (intent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(intent)
            } else {
                // No installed app can handle the intent, so a toast is shown and startActivity is
                // never called.
                showToast(R.string.result_report_error_no_external_app_to_open)
            }
        }
    }

    private fun initStripe() {
        // Built with the fragment so the sheet can deliver its result through
        // onPaymentSheetResult.
        paymentSheet = PaymentSheet(
            this,
            createIntentCallback = object : CreateIntentCallback {
                override suspend fun onCreateIntent(
                    paymentMethod: PaymentMethod,
                    shouldSavePaymentMethod: Boolean
                ): CreateIntentResult {
                    // Reuses the secret already loaded by the payment chain, not a new request. If
                    // it is missing, a Failure with the load-error message is returned to the
                    // sheet.
                    val paymentIntentClientSecret = viewModel.stripeClientSecret.value

                    return if (paymentIntentClientSecret != null) {
                        CreateIntentResult.Success(paymentIntentClientSecret)
                    } else {
                        CreateIntentResult.Failure(
                            Exception(getString(R.string.checkout_error_load_payment_intent))
                        )
                    }
                }
            },
            paymentSheetResultCallback = ::onPaymentSheetResult
        )
    }

    /**
     * Each outcome shows a dialog, and only Completed does more.
     */
    private fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult) {
        val hostActivity = requireActivity()
        when (paymentSheetResult) {
            is PaymentSheetResult.Canceled -> hostActivity.showOkDialog(
                R.string.checkout_error_confirm_payment_intent_canceled_title,
                R.string.checkout_error_confirm_payment_intent_canceled_message,
            ) { }
            is PaymentSheetResult.Failed -> hostActivity.showOkDialog(
                R.string.checkout_error_confirm_payment_intent_failed_title,
                R.string.checkout_error_confirm_payment_intent_failed_message,
            ) { }
            is PaymentSheetResult.Completed -> hostActivity.showOkDialog(
                R.string.checkout_succeeded_dialog_title,
                R.string.checkout_succeeded_dialog_message,
            ) {
                // Reloading the investigation re-emits resultDetails, so the payment sections can
                // redraw for the new status.
                viewModel.getInvestigation()
            }
        }
    }
}
