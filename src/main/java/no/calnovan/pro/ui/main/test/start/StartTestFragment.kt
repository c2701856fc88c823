/*
 * Drives the screen where a sensor test is started, watched and stopped. It wires buttons and a
 * popup menu to the view model, then reacts to the view model's LiveData (testing state,
 * connection state, procedure, BPM, ECG samples, errors) by toggling views. testingState is the
 * main signal: each change runs through one when block that switches start and stop buttons, the
 * disconnect item, the calibrating overlay and the progress layout, and viewTestingState remembers
 * the last state applied. onResume and onPause start and stop BPM tracking and ECG streaming, and
 * onDestroyView cancels the warm-up timer and dismisses the loading dialog.
 */
package no.calnovan.pro.ui.main.test.start

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lokalise.sdk.LokaliseResources
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.calnovan.pro.R
import no.calnovan.pro.data.frc.FirebaseConfigHelper
import no.calnovan.pro.data.model.Investigation
import no.calnovan.pro.data.model.InvestigationStatus
import no.calnovan.pro.databinding.StartTestScreenBinding
import no.calnovan.pro.service.SensorConnectionState
import no.calnovan.pro.service.helpers.TestingState
import no.calnovan.pro.service.helpers.TestingState.IN_PROGRESS
import no.calnovan.pro.ui.LandingActivity
import no.calnovan.pro.ui.base.BaseFragment
import no.calnovan.pro.ui.base.BottomBarManager
import no.calnovan.pro.ui.custom.BpmTracker
import no.calnovan.pro.util.ext.observeOnce
import no.calnovan.pro.util.ext.play
import no.calnovan.pro.util.ext.safeNavigate
import no.calnovan.pro.util.ext.setBackAction
import no.calnovan.pro.util.ext.translateStartTestMenu
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 *  This class deals with sensor interactions.
 */
class StartTestFragment : BaseFragment<StartTestScreenBinding>(R.layout.start_test_screen) {

    /**
     * Obtained through Koin's viewModel delegate, so it survives view recreation. The subscription
     * flag and the LiveData values it holds carry over when onViewCreated runs again.
     */
    private val viewModel: StartTestViewModel by viewModel()
    /**
     * Coroutine that counts down the warm-up timeout. It is null until calibration first starts.
     * It is cancelled when calibration is done, MFER recording starts, a warm-up is interrupted,
     * the test reaches IN_PROGRESS, the signal goes red during warm-up, or the view is destroyed.
     */
    private var warmUpTimer: Job? = null
    private val args: StartTestFragmentArgs by navArgs()
    /**
     * Built in initViews. The testingState observer and resetCurrentState change its disconnect
     * item, so initViews has to run before initObservers.
     */
    private lateinit var menu: PopupMenu
    /**
     * Kept on the fragment rather than in the view model, so a view rebuilt for the same fragment
     * instance skips auto-start once this is true.
     */
    private var isAutoStartHandled = false
    /**
     * Last testing state already applied to the layout. Guarded branches in the testingState
     * observer compare against it, so a repeated emission of the same state does not redo the view
     * changes. resetCurrentState puts it back to NONE.
     */
    private var viewTestingState: TestingState = TestingState.NONE
    /**
     * Latch set by the first Stopped status. After that, updateProgressState ignores every
     * non-null investigation, so the practitioner dialog appears only once.
     */
    private var isProcedureStopped = false

    /**
     * Built lazily from requireContext on first use. It cannot be cancelled by the user, so it
     * stays up until stopTestLoadingState reports false or onDestroyView dismisses it.
     */
    private val loadingDialog: AlertDialog by lazy {
        AlertDialog.Builder(requireContext())
            .setView(R.layout.dialog_loading)
            .setCancelable(false)
            .create()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registers an empty action as this screen's back handling, bound to the view lifecycle so
        // it goes away with the view.
        setBackAction(viewLifecycleOwner) {}

        // initViews creates the menu before initObservers registers the observers that change its
        // disconnect item.
        initViews()
        initObservers()

        // The flag lives in the view model, so these subscriptions are skipped on a rebuilt view
        // while the flag is still true. The observers in initObservers are still attached on every
        // view creation because they are tied to viewLifecycleOwner.
        if (!viewModel.isSensorEventSubscribed) {
            viewModel.subscribeForSensorConnectionStateChanges()
            viewModel.subscribeForTestingStateChanges()
            viewModel.subscribeForProcedure()
            viewModel.subscribeForCardioEvent()
            viewModel.subscribeForBpmChanges()
            viewModel.subscribeSignalQuality()
            viewModel.subscribeForEcgWaveformSamples()
            viewModel.subscribeMferTransmitting()
            // Set only after all eight subscribe calls have run.
            viewModel.isSensorEventSubscribed = true
        }
        // When a test is already running, as when the view is recreated, only the stop button is
        // shown and start is not confirmed again. With autoStartTest set, starting happens once
        // per fragment instance without a tap.
        if (viewModel.testingState.value != TestingState.IN_PROGRESS) {
            // Auto-start swaps the buttons at once instead of waiting for
            // WARM_UP_SENSOR_CALIBRATING to do it.
            if (args.autoStartTest && !isAutoStartHandled) {
                isAutoStartHandled = true
                binding.startTestButton.visibility = View.GONE
                binding.stopTestButton.visibility = View.VISIBLE

                // Same three steps as the start button handler: confirm readiness, show the
                // overlay with the magnifying-glass animation, and start BPM tracking under this
                // class's simple name.
                viewModel.confirmReadyToStart()
                toggleCalibratingDialog(
                    true,
                    R.raw.magnifying_glass
                )
                BpmTracker.startTracking(
                    javaClass.simpleName,
                    binding.heartIcon,
                    binding.bpm
                )
            } else {
                binding.startTestButton.visibility = View.VISIBLE
                binding.stopTestButton.visibility = View.GONE
            }
        } else {
            binding.startTestButton.visibility = View.GONE
            binding.stopTestButton.visibility = View.VISIBLE
        }
    }

    /**
     * Wires every click listener and sets the initial BPM text and card choice. It runs once per
     * view creation.
     */
    private fun initViews() {

        // In pro mode the bottom bar is hidden on this screen.
        BottomBarManager.showBar(!viewModel.isProMode)

        // Rebuilt for each view because the PopupMenu is anchored to this view's menuButton.
        menu = prepareMenu()
        binding.menuButton.setOnClickListener { menu.show() }

        // The buttons do not change here. Stop replaces start only when testingState reaches
        // WARM_UP_SENSOR_CALIBRATING.
        binding.startTestButton.setOnClickListener {
            viewModel.confirmReadyToStart()
            toggleCalibratingDialog(
                true,
                R.raw.magnifying_glass
            )

            BpmTracker.startTracking(
                javaClass.simpleName,
                binding.heartIcon,
                binding.bpm
            )
        }
        binding.stopTestButton.setOnClickListener { showStopSensorConfirmDialog() }
        // Placeholder until bpmLive delivers a value. A null bpm later restores the same text.
        binding.bpm.text = getString(R.string.bpm_empty)

        // Chooses the hint or severity card before any state arrives. The testingState observer
        // calls this again after every change.
        prepareSeverityCard()

        // Marking a time needs a running test and a sensor that is CONNECTED or READY. Any other
        // case shows a non-cancellable error dialog with only an OK button.
        binding.tapToMarkTime.setOnClickListener {
            if (viewModel.testingState.value == TestingState.IN_PROGRESS
                && (viewModel.connectionState.value == SensorConnectionState.CONNECTED || viewModel.connectionState.value == SensorConnectionState.READY)
            ) {
                // The result observer is attached to the current entry before navigating, so the
                // note returned by the dialog is picked up when this screen is back on top.
                // observeOnce handles just one result per tap. The last tap's result is removed
                // from this entry first (SavedStateHandle.set stores it after notifying, so a
                // removal in the observer would not last).
                val savedStateHandle = this.findNavController().currentBackStackEntry?.savedStateHandle
                savedStateHandle?.remove<TapToMarkBottomDialog.TapToMarkResult>("TAP_TO_MARK_RESULT")
                savedStateHandle?.getLiveData<TapToMarkBottomDialog.TapToMarkResult>(
                        "TAP_TO_MARK_RESULT"
                    )
                    ?.observeOnce(viewLifecycleOwner) { result ->
                        viewModel.startManualRecording(result.note)
                    }

                findNavController().safeNavigate(
                    StartTestFragmentDirections.showTapToNoteTimeDialog()
                )

            } else {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.common_title_error)
                    .setMessage(R.string.tap_to_mark_disconnected)
                    .setNeutralButton(R.string.button_ok) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .setCancelable(false)
                    .create()
                    .show()
            }
        }

        // Opens the live test only when live ECG is enabled and a test is in progress. Otherwise
        // the tap is ignored.
        binding.bpmCard.setOnClickListener {
            if (viewModel.isLiveEcgEnabled && viewModel.testingState.value == IN_PROGRESS) {
                findNavController().safeNavigate(StartTestFragmentDirections.showLiveTest())
            }
        }
        binding.hintCard.setOnClickListener {
            TipsBottomDialog().show(childFragmentManager, "TipsBottomDialog")
        }
        // Does nothing until procedureState holds an investigation with a non-null id.
        binding.severityCard.setOnClickListener {
            viewModel.procedureState.value?.id?.let { id ->
                findNavController().safeNavigate(
                    StartTestFragmentDirections.showTestResultsDetails(id)
                )
            }
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so each is dropped with the view and attached
     * again on the next onViewCreated.
     */
    private fun initObservers() {
        // Each state is passed to setCalibrationDialogAnimation before the views change. The
        // overlay itself is driven by the calibrationDialogAnimation observer further down.
        viewModel.testingState.observe(viewLifecycleOwner) { state ->
            viewModel.setCalibrationDialogAnimation(state)
            when (state) {
                // NONE restores the pre-test layout and clears viewTestingState, so the next state
                // is applied in full.
                TestingState.NONE -> {
                    Timber.d("NONE received")
                    resetCurrentState()
                }
                // Not guarded by viewTestingState, because showing the disconnect item again
                // changes nothing.
                TestingState.SETUP_READY -> {
                    menu.menu.findItem(R.id.disconnect).isVisible = true
                }
                TestingState.SETUP_APPLY_SENSOR_AGAIN -> {
                    Timber.d("SETUP_APPLY_SENSOR_AGAIN received")
                }
                // Once calibration is under way, stop replaces start so the user can cancel during
                // warm-up.
                TestingState.WARM_UP_SENSOR_CALIBRATING -> {
                    Timber.d("WARM_UP_SENSOR_CALIBRATING received")
                    if (viewTestingState != state) {
                        viewTestingState = state
                        binding.stopTestButton.visibility = View.VISIBLE
                        binding.startTestButton.visibility = View.GONE
                        menu.menu.findItem(R.id.disconnect).isVisible = true
                    }
                }
                // Not guarded, so each emission restarts the countdown.
                // startSensorCalibratingTimer cancels any running timer first.
                TestingState.WARM_UP_SENSOR_CALIBRATING_STARTED -> {
                    Timber.d("WARM_UP_SENSOR_CALIBRATING_STARTED received")
                    startSensorCalibratingTimer()
                }
                // Cancelling here keeps the calibration error dialog from firing once calibration
                // has finished.
                TestingState.WARM_UP_SENSOR_CALIBRATING_DONE -> {
                    Timber.d("WARM_UP_SENSOR_CALIBRATING_DONE received")
                    warmUpTimer?.cancel()
                }
                TestingState.WARM_UP_MFER_RECORDING_RECEIVING -> {
                    Timber.d("WARM_UP_MFER_RECORDING_RECEIVING received")
                    if (viewTestingState != state) {
                        viewTestingState = state
                        warmUpTimer?.cancel()
                        menu.menu.findItem(R.id.disconnect).isVisible = true
                    }
                }
                // Hides the progress layout while the warm-up recording uploads.
                TestingState.WARM_UP_MFER_RECORDING_UPLOADING -> {
                    Timber.d("WARM_UP_MFER_RECORDING_UPLOADING received")
                    if (viewTestingState != state) {
                        viewTestingState = state
                        binding.inProgressLayout.visibility = View.GONE
                        menu.menu.findItem(R.id.disconnect).isVisible = true
                    }
                }
                // Both interrupted states share this branch. It cancels the timer, tells the view
                // model to stop calibrating, and returns the layout to its pre-start look with
                // start visible.
                TestingState.WARM_UP_SENSOR_CALIBRATING_INTERRUPTED, TestingState.WARM_UP_MFER_RECORDING_RECEIVING_INTERRUPTED -> {
                    Timber.d("WARM_UP_SENSOR_CALIBRATING_INTERRUPTED received")
                    if (viewTestingState != state) {
                        viewTestingState = state
                        warmUpTimer?.cancel()
                        viewModel.stopCalibrating()
                        binding.inProgressLayout.visibility = View.GONE
                        binding.sensorImage.visibility = View.VISIBLE
                        menu.menu.findItem(R.id.disconnect).isVisible = true
                        binding.startTestButton.visibility = View.VISIBLE
                        binding.stopTestButton.visibility = View.GONE
                    }
                }
                // The heart drawable is cleared before the beating animation is set, so the
                // animation replaces the gray icon. Disconnect is hidden and stop stays visible.
                // The live ECG graph or the ongoing-test label is shown, depending on
                // isLiveEcgEnabled.
                TestingState.IN_PROGRESS -> {
                    Timber.d("IN_PROGRESS received")
                    if (viewTestingState != state) {
                        viewTestingState = state
                        warmUpTimer?.cancel()
                        showLiveECGGraph(isShow = viewModel.isLiveEcgEnabled)
                        binding.heartIcon.setImageDrawable(null)
                        binding.heartIcon.setAnimation(R.raw.heart_beat)
                        binding.sensorImage.visibility = View.GONE
                        menu.menu.findItem(R.id.disconnect).isVisible = false
                        binding.inProgressLayout.visibility = View.VISIBLE
                        binding.startTestButton.visibility = View.GONE
                        binding.stopTestButton.visibility = View.VISIBLE
                        if (viewModel.isLiveEcgEnabled) {
                            viewModel.enableEcgWaveformStream()
                        }
                    }
                }
                TestingState.COMPLETED -> {
                    Timber.d("COMPLETED received")
                    if (viewTestingState != state) {
                        viewTestingState = state
                        binding.startTestButton.visibility = View.VISIBLE
                        binding.stopTestButton.visibility = View.GONE
                    }
                }
                else -> {}
            }
            // Runs after every state, handled or not, because the card choice depends on whether
            // the state is IN_PROGRESS.
            prepareSeverityCard()
        }

        viewModel.procedureState.observe(viewLifecycleOwner) { investigation ->
            updateProgressState(investigation)
        }

        // Each cardio event plays the heart animation once. It is skipped while BpmTracker reports
        // the rate as out of range.
        viewModel.cardioEvent.observe(viewLifecycleOwner) {
            if (!BpmTracker.isOutOfRange) {
                binding.heartIcon.playAnimation()
            }
        }

        viewModel.bpmLive.observe(viewLifecycleOwner) { bpm ->
            binding.bpm.text = bpm?.toString() ?: getString(R.string.bpm_empty)
        }

        // In pro mode, a stop runs the global logout action on the activity's nav host; the cast
        // requires the host to be LandingActivity, or it throws. Otherwise the screen is reset and
        // the view model is asked for the latest procedure, whose id arrives through
        // openLatestProcedureDetails.
        viewModel.onTestStopped.observe(viewLifecycleOwner) { isProMode ->
            if (isProMode == true) {
                val mainActivity: LandingActivity = requireActivity() as LandingActivity
                val navController = mainActivity.findNavController(R.id.navHostFragment)
                navController.navigate(R.id.action_global_logout)
            } else {
                resetCurrentState()
                viewModel.openLatestProcedureDetails()
            }
        }

        // A null value is ignored. true or false is handed to notifySignalRed, which acts only
        // during warm-up.
        viewModel.signalQualityRed.observe(viewLifecycleOwner) { applySensorAgain ->
            applySensorAgain?.let { notifySignalRed(it) }
        }

        // A disconnect while calibration has started fails it at once instead of waiting for the
        // warm-up timer.
        viewModel.connectionState.observe(viewLifecycleOwner) { state ->
            if (state == SensorConnectionState.DISCONNECTED && viewModel.testingState.value == TestingState.WARM_UP_SENSOR_CALIBRATING_STARTED) {
                calibrationErrorDialog()
            }

            // During a test, any state other than CONNECTED or READY grays the heart, clears the
            // BPM and hides both the graph and the label. Returning to CONNECTED or READY restores
            // the IN_PROGRESS look and the ECG stream.
            if (viewModel.testingState.value == IN_PROGRESS) {
                if (state != SensorConnectionState.CONNECTED && state != SensorConnectionState.READY) {
                    binding.heartIcon.cancelAnimation()
                    binding.heartIcon.setImageResource(R.drawable.ic_heart_gray)
                    binding.bpm.text = getString(R.string.bpm_empty)
                    binding.ecgCurveGraph.visibility = View.GONE
                    binding.ongoingECGTestLabel.visibility = View.GONE
                } else {
                    showLiveECGGraph(isShow = viewModel.isLiveEcgEnabled)
                    binding.heartIcon.setImageDrawable(null)
                    binding.heartIcon.setAnimation(R.raw.heart_beat)
                    if (viewModel.isLiveEcgEnabled) {
                        viewModel.enableEcgWaveformStream()
                    }
                }
            }
        }

        // Each batch of samples replaces the transmitting label with the graph. mferTransmitting
        // does the opposite, so the two alternate as the view model emits.
        viewModel.ecgEvents.observe(viewLifecycleOwner) {
            binding.mferTransmittingLabel.visibility = View.GONE
            binding.ecgCurveGraph.visibility = View.VISIBLE
            binding.ecgCurveGraph.showNextEcgSamples(it)
        }

        // A null message falls back to the generic error text.
        viewModel.showErrorMessage.observe(viewLifecycleOwner) { message ->
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.common_title_error)
                .setMessage(message ?: getString(R.string.common_error))
                .setPositiveButton(R.string.button_ok) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()
        }

        // true shows the blocking loading dialog and false dismisses it.
        viewModel.stopTestLoadingState.observe(viewLifecycleOwner) { isLoading ->
            loadingDialog.apply { if (isLoading!!) show() else dismiss() }
        }

        // A raw resource id shows the overlay with that animation, and null hides it. The bar is
        // disabled only while an animation is set.
        viewModel.calibrationDialogAnimation.observe(viewLifecycleOwner) { res ->
            BottomBarManager.disableBar(res != null)
            res?.let { toggleCalibratingDialog(true, it) } ?: toggleCalibratingDialog(false)
        }

        // With an id, the result details for that procedure open. With null, the back stack is
        // popped to homeScreen, which is kept because inclusive is false.
        viewModel.openLatestProcedureDetails.observe(viewLifecycleOwner) { procedureId ->
            procedureId?.let {
                findNavController().safeNavigate(
                    StartTestFragmentDirections.actionStartTestSensorToResultDetails(it)
                )
            } ?: run {
                findNavController().popBackStack(R.id.homeScreen, false)
            }
        }

        viewModel.mferTransmitting.observe(viewLifecycleOwner) {
            binding.mferTransmittingLabel.visibility = View.VISIBLE
            binding.ecgCurveGraph.visibility = View.GONE
        }
    }

    /**
     * A null investigation shows the sensor image instead of progress. Once isProcedureStopped is
     * set, non-null updates return early, which freezes the last progress and severity shown.
     */
    private fun updateProgressState(investigation: Investigation?) {
        if (investigation != null) {
            if (isProcedureStopped) {
                return
            }
            binding.inProgressLayout.visibility = View.VISIBLE
            binding.sensorImage.visibility = View.GONE
            binding.daysElapsed.text = buildDurationString(investigation)
            // Keeps a sliver of the bar visible: an elapsedMaxPercent of 0 or below is shown as
            // 0.1, while 42.5 passes through unchanged.
            binding.procedureProgress.progress = investigation.elapsedMaxPercent.coerceAtLeast(0.1f)
            // The first Stopped status sets the latch and opens the practitioner dialog. Progress
            // for that same update has already been drawn.
            if (!isProcedureStopped && investigation.status == InvestigationStatus.Stopped) {
                isProcedureStopped = true
                stoppedByPractitioner()
            }
            // A missing severity or level falls to the none badge in updateSeverityStatus.
            updateSeverityStatus(investigation.severity?.level)
        } else {
            binding.sensorImage.visibility = View.VISIBLE
            binding.inProgressLayout.visibility = View.GONE
        }
    }

    /**
     * Shows the overlay and counts warmUpTimeout in whole seconds, then shows the calibration
     * error dialog after the last second. Example: 90500 gives 90 one-second steps, so the dialog
     * appears after about 90 s. Any value under 1000 gives 0 steps and no dialog.
     */
    private fun startSensorCalibratingTimer() {
        binding.calibratingDialog.visibility = View.VISIBLE
        // Only one countdown runs at a time.
        warmUpTimer?.cancel()
        val secondsCount = (viewModel.warmUpTimeout / 1000).toInt()
        // lifecycleScope belongs to the fragment, not the view, so the timer is not stopped by
        // view destruction alone. onDestroyView cancels it explicitly.
        warmUpTimer = lifecycleScope.launch {
            for (i in 0 until secondsCount) {
                delay(1000)
                if (i == secondsCount - 1) {
                    calibrationErrorDialog()
                }
            }
        }
    }

    /**
     * Restores the pre-test layout and gray heart. Resetting viewTestingState to NONE lets a later
     * state be applied again even if it equals the one seen before the reset.
     */
    private fun resetCurrentState() {
        viewTestingState = TestingState.NONE
        binding.calibratingDialog.visibility = View.GONE
        binding.startTestButton.visibility = View.VISIBLE
        binding.stopTestButton.visibility = View.GONE
        menu.menu.findItem(R.id.disconnect).isVisible = true
        binding.sensorImage.visibility = View.VISIBLE
        binding.inProgressLayout.visibility = View.GONE
        binding.bpm.text = getString(R.string.bpm_empty)
        binding.heartIcon.cancelAnimation()
        binding.heartIcon.setImageResource(R.drawable.ic_heart_gray)
    }

    /**
     * Inflates the dropdown and translates it when resources are LokaliseResources. The
     * questionnaire item is shown only in pro mode.
     */
    private fun prepareMenu(): PopupMenu {
        val popup = PopupMenu(requireContext(), binding.menuButton)
        popup.menuInflater.inflate(R.menu.start_test_dropdown_menu, popup.menu)
        (resources as? LokaliseResources)?.translateStartTestMenu(popup)

        popup.menu.findItem(R.id.questionnaire).isVisible = viewModel.isProMode
        // A menu made for a recreated view during a test hides disconnect, as IN_PROGRESS does.
        popup.menu.findItem(R.id.disconnect).isVisible = viewModel.testingState.value != IN_PROGRESS
        // Returns true for every click, marking the item as handled.
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.disconnect -> showStopSensorConfirmDialog()
                R.id.help -> HelpBottomDialog().show(childFragmentManager, "HelpDialog")
                R.id.tips -> {
                    TipsBottomDialog().show(childFragmentManager, "TipsBottomDialog")
                }
                R.id.questionnaire -> {
                    findNavController().safeNavigate(
                        StartTestFragmentDirections.actionStartTestSensorToQuestionnaire()
                    )
                }
            }
            true
        }
        return popup
    }

    /**
     * Maps each of the four known levels to its badge and title. null or any other level gets the
     * none badge and title.
     */
    private fun updateSeverityStatus(severityLevel: Investigation.Severity.SeverityLevel?) {
        when (severityLevel) {
            Investigation.Severity.SeverityLevel.CriticalAbnormal -> {
                binding.issueBadge.setImageResource(R.drawable.ic_issue_critical_abnormal)
                binding.issueTitle.setText(R.string.result_details_severity_critical_abnormal_title)
            }

            Investigation.Severity.SeverityLevel.CriticalHigh -> {
                binding.issueBadge.setImageResource(R.drawable.ic_issue_critical_high)
                binding.issueTitle.setText(R.string.result_details_severity_critical_high_title)
            }

            Investigation.Severity.SeverityLevel.Significantly -> {
                binding.issueBadge.setImageResource(R.drawable.ic_issue_significant)
                binding.issueTitle.setText(R.string.result_details_severity_significant_title)
            }

            Investigation.Severity.SeverityLevel.Normal -> {
                binding.issueBadge.setImageResource(R.drawable.ic_issue_normal)
                binding.issueTitle.setText(R.string.result_details_severity_normal_title)
            }

            else -> {
                binding.issueBadge.setImageResource(R.drawable.ic_issue_none)
                binding.issueTitle.setText(R.string.result_details_severity_none_title)
            }
        }
    }

    /**
     * The severity card shows only when feedback is allowed and a test is IN_PROGRESS. In every
     * other case the hint card shows, so exactly one of the two is visible.
     */
    private fun prepareSeverityCard() {
        if (!viewModel.isFeedBackAllowed || viewModel.testingState.value != IN_PROGRESS) {
            binding.hintCard.visibility = View.VISIBLE
            binding.severityCard.visibility = View.GONE
        } else {
            binding.severityCard.visibility = View.VISIBLE
            binding.hintCard.visibility = View.GONE
        }
    }

    /**
     * What stop means depends on testingState. During setup, warm-up or a running test, the user
     * confirms in a dialog whose yes button unlocks after a countdown. With NONE the sensor is
     * just disconnected. Any other state, including COMPLETED, the interrupted states or null,
     * finishes the activity.
     */
    private fun showStopSensorConfirmDialog() {
        when (viewModel.testingState.value) {
            TestingState.WARM_UP_SENSOR_CALIBRATING, TestingState.WARM_UP_SENSOR_CALIBRATING_STARTED, TestingState.WARM_UP_MFER_RECORDING_RECEIVING, TestingState.WARM_UP_MFER_RECORDING_UPLOADING, TestingState.SETUP_READY, TestingState.IN_PROGRESS -> {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.setup_stop_dialog_title)
                    .setMessage(R.string.setup_stop_dialog_message)
                    .setPositiveButton(R.string.testing_progress_dialog_stop_action_yes, null)
                    .setNegativeButton(R.string.testing_progress_dialog_stop_action_no) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .create()
                    .apply {
                        // The button can only be reached once the dialog is shown, so the disabled
                        // look, the countdown and the click handler are all set up in the show
                        // listener.
                        setOnShowListener {
                            val positiveButton = getButton(DialogInterface.BUTTON_POSITIVE)
                            positiveButton.isEnabled = false
                            positiveButton.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.disabledTextColor
                                )
                            )

                            // Countdown length comes from remote config. It is 5 when appConfig or
                            // its value is null.
                            var countdownSeconds =
                                FirebaseConfigHelper.appConfig?.stopProcedureCountdown ?: 5

                            positiveButton.text =
                                "${getString(R.string.testing_progress_dialog_stop_action_yes)} ($countdownSeconds) "

                            // A main-looper handler, so every button update runs on the UI thread.
                            val handler = Handler(Looper.getMainLooper())
                            val countdownRunnable = object : Runnable {
                                override fun run() {
                                    // Example with 5: the label shows (5) when the dialog opens,
                                    // then (4), (3), (2) and (1) at one-second ticks. On the fifth
                                    // tick the count hits 0, and the button is enabled with the
                                    // plain label. A value of 1 or less enables it on the first
                                    // tick.
                                    countdownSeconds--
                                    if (countdownSeconds > 0) {
                                        positiveButton.text =
                                            getString(R.string.testing_progress_dialog_stop_action_yes) + " (${countdownSeconds})"
                                        handler.postDelayed(this, 1000)
                                    } else {
                                        positiveButton.isEnabled = true
                                        positiveButton.setTextColor(
                                            ContextCompat.getColor(
                                                requireContext(), R.color.textColorPrimary
                                            )
                                        )
                                        positiveButton.text =
                                            getString(R.string.testing_progress_dialog_stop_action_yes)
                                    }
                                }
                            }
                            handler.postDelayed(countdownRunnable, 1000)

                            // Setting the button's own click listener replaces the dialog's
                            // built-in handling, so dismiss is called here. Removing the runnable
                            // stops the countdown from touching the button afterwards.
                            positiveButton.setOnClickListener {
                                viewModel.stopSensorSetup()
                                dismiss()
                                handler.removeCallbacks(countdownRunnable)
                            }
                        }
                    }.show()
            }
            // With no test state, stop just disconnects from the sensor, with no confirmation.
            TestingState.NONE -> {
                viewModel.disconnectFromSensor()
            }
            else -> {
                requireActivity().finish()
            }
        }
    }

    /**
     * Opens warning dialog on procedure start fail.
     */
    internal fun calibrationErrorDialog() {
        // Calibration is stopped before the dialog appears, whether the warm-up timer ran out or
        // the sensor disconnected after calibration started.
        viewModel.stopCalibrating()
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.calibration_failed_dialog_title)
            .setMessage(R.string.calibration_failed_dialog_text)
            .setPositiveButton(R.string.button_ok) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Acts only in the four warm-up states; in any other state, a red signal is ignored. The timer
     * is cancelled and calibration stopped. With applySensorAgain, the view model is told and the
     * screen pops back; otherwise an error dialog explains the poor signal.
     */
    private fun notifySignalRed(applySensorAgain: Boolean) {
        when (viewModel.testingState.value) {
            TestingState.WARM_UP_SENSOR_CALIBRATING, TestingState.WARM_UP_SENSOR_CALIBRATING_STARTED, TestingState.WARM_UP_MFER_RECORDING_RECEIVING, TestingState.WARM_UP_MFER_RECORDING_UPLOADING -> {
                warmUpTimer?.cancel()
                viewModel.stopCalibrating()
                if (applySensorAgain) {
                    viewModel.applySensorAgain()
                    findNavController().popBackStack()
                } else {
                    MaterialAlertDialogBuilder(requireContext())
                        .setTitle(R.string.common_title_error)
                        .setMessage(R.string.signal_red_dialog_text)
                        .setPositiveButton(R.string.button_ok) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .create()
                        .show()
                }
            }
            else -> {}
        }
    }

    /**
     * Not cancellable, so the only way out is OK. That button is the one place in this file that
     * calls stopTestingLocally.
     */
    private fun stoppedByPractitioner() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.common_title_error)
            .setMessage(R.string.dialog_procedure_stopped_by_practitioner)
            .setPositiveButton(R.string.button_ok) { dialog, _ ->
                viewModel.stopTestingLocally()
                dialog.dismiss()
            }
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * The graph and the ongoing-test label are always shown as opposites.
     */
    private fun showLiveECGGraph(isShow: Boolean) {
        binding.ecgCurveGraph.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.ongoingECGTestLabel.visibility = if (isShow) View.GONE else View.VISIBLE
    }

    /**
     * A given animation plays and picks the title. Magnifying glass gives identifying signals,
     * board ECG gives the first recording, the big ECG heart gives analysing, and anything else
     * gives the generic wait text. A null rawRes leaves the animation and title unchanged.
     */
    private fun toggleCalibratingDialog(isVisible: Boolean, rawRes: Int? = null) {
        binding.calibratingDialog.visibility = if (isVisible) View.VISIBLE else View.GONE
        rawRes?.let {
            binding.calibratingImage.play(it)
            binding.calibratingTitle.text = when (it) {
                R.raw.magnifying_glass -> getString(R.string.identifying_heart_rate_signals_title)
                R.raw.board_ecg -> getString(R.string.first_ecg_recording_title)
                R.raw.ecg_heart_big -> getString(R.string.analysing_ecg_title)
                else -> getString(R.string.calibrating_please_wait)
            }
        }
        // The description is INVISIBLE, keeping its space, only for the big heart animation. A
        // null rawRes leaves it visible.
        binding.calibratingDescription.visibility =
            if (rawRes != R.raw.ecg_heart_big) View.VISIBLE else View.INVISIBLE
        // The bottom bar stays disabled for as long as the overlay is visible.
        BottomBarManager.disableBar(isVisible)
    }

    /**
     * Uses the largest nonzero unit, followed by the elapsed title. Example: 2 days and 3 hours
     * gives days, hours, title; 2 days and 0 hours gives days, title; 0 days and 5 hours gives
     * hours, title. When every field is 0, the minutes plural is used with quantity 0.
     */
    private fun buildDurationString(investigation: Investigation): String {
        return when {
            investigation.durationDays > 0 -> {
                val daysString = resources.getQuantityString(
                    R.plurals.procedure_elapsed_days,
                    investigation.durationDays,
                    investigation.durationDays
                )
                val hoursString = resources.getQuantityString(
                    R.plurals.procedure_elapsed_hours,
                    investigation.durationHoursExclusive,
                    investigation.durationHoursExclusive
                )
                if (investigation.durationHoursExclusive == 0) {
                    "$daysString ${getString(R.string.procedure_elapsed_title)}"
                } else {
                    "$daysString $hoursString ${getString(R.string.procedure_elapsed_title)}"
                }
            }
            investigation.durationHoursExclusive > 0 -> {
                val hoursString = resources.getQuantityString(
                    R.plurals.procedure_elapsed_hours,
                    investigation.durationHoursExclusive,
                    investigation.durationHoursExclusive
                )
                "$hoursString ${getString(R.string.procedure_elapsed_title)}"
            }
            investigation.durationMinutesExclusive > 0 -> {
                val daysString = resources.getQuantityString(
                    R.plurals.procedure_elapsed_minutes,
                    investigation.durationMinutesExclusive,
                    investigation.durationMinutesExclusive
                )
                "$daysString ${getString(R.string.procedure_elapsed_title)}"
            }
            else -> {
                val daysString = resources.getQuantityString(
                    R.plurals.procedure_elapsed_minutes,
                    0,
                    0
                )
                "$daysString ${getString(R.string.procedure_elapsed_title)}"
            }
        }
    }

    /**
     * During a test, BPM tracking restarts, ECG streaming resumes when live ECG is on, and the
     * investigation is refreshed from the server. Otherwise the heart is grayed, and streaming is
     * switched off when live ECG is on.
     */
    override fun onResume() {
        super.onResume()
        if (viewModel.testingState.value == IN_PROGRESS) {
            BpmTracker.startTracking(
                javaClass.simpleName,
                binding.heartIcon,
                binding.bpm
            )
            if (viewModel.isLiveEcgEnabled) {
                viewModel.enableEcgWaveformStream()
            }
            viewModel.updateInvestigationFromServer()
        } else {
            binding.heartIcon.cancelAnimation()
            binding.heartIcon.setImageResource(R.drawable.ic_heart_gray)
            if (viewModel.isLiveEcgEnabled) {
                viewModel.disableEcgWaveformStream()
            }
        }

        // Marks the screen as visible to the view model. onPause sets it back to false.
        viewModel.setTestScreenInForeground(true)
    }

    /**
     * Streaming and BPM tracking stop whenever the screen leaves the foreground, whatever the
     * testing state. onResume restarts them only while IN_PROGRESS.
     */
    override fun onPause() {
        viewModel.disableEcgWaveformStream()
        BpmTracker.stopTracking(
            javaClass.simpleName
        )

        viewModel.setTestScreenInForeground(false)

        super.onPause()
    }

    override fun onDestroyView() {
        // The timer runs on the fragment's lifecycleScope, which outlives the view, so it is
        // cancelled together with the view.
        warmUpTimer?.cancel()
        // Keeps the dialog window from outliving the view. Touching the lazy here creates the
        // dialog if it was never shown.
        loadingDialog.dismiss()
        super.onDestroyView()
    }
}
