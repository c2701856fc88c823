/*
 * Guides the user through sensor setup on one screen. On view creation it starts the view model's
 * connection, firmware, testing and signal-quality subscriptions, and observers redraw the shared
 * status animation, title, message, progress bar and buttons for each testing or firmware state.
 * Each state sets its own click handlers; button presses go to the view model, and the screen only
 * changes when a new state is observed or a dialog opens. A 60-second coroutine timer runs from
 * the searching state until a connection arrives or the view is destroyed; if it runs out, setup
 * stops and the user returns home.
 */
package no.calnovan.pro.ui.main.test.setup

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.calnovan.pro.R
import no.calnovan.pro.databinding.SearchSensorScreenBinding
import no.calnovan.pro.service.helpers.FirmwareUpdateStatus
import no.calnovan.pro.service.helpers.LocationPermissionStatesReceiver
import no.calnovan.pro.service.helpers.TestingState
import no.calnovan.pro.ui.base.BaseActivity
import no.calnovan.pro.ui.base.BaseFragment
import no.calnovan.pro.ui.base.BottomBarManager
import no.calnovan.pro.util.ext.isBluetoothEnabled
import no.calnovan.pro.util.ext.play
import no.calnovan.pro.util.ext.safeNavigate
import no.calnovan.pro.util.ext.setBackAction
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Seconds that searching and connecting may take before the not-connected dialog shows.
 */
private const val CONNECTION_TIMEOUT = 60

/**
 * Each state branch sets visibility explicitly only for the views it touches, so any view a branch
 * leaves alone keeps whatever the previous state set; SETUP_SENSOR_CONNECTING, for example, never
 * touches the back or close button.
 */
class SearchSensorFragment :
    BaseFragment<SearchSensorScreenBinding>(R.layout.search_sensor_screen) {

    internal val viewModel: SearchSensorViewModel by viewModel()
    /**
     * The running timeout coroutine, or null before the first search; kept so a new search, a
     * connection or view destruction can cancel it.
     */
    private var connectionTimer: Job? = null

    /**
     * Last firmware status drawn. Starting at NONE means a first NONE emission is skipped, and
     * repeated emissions of the same status do not restart the animation or open the failure
     * dialog again.
     */
    private var firmwareStatus: FirmwareUpdateStatus = FirmwareUpdateStatus.NONE

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The system back action uses the same stop-and-go-home path as the close button.
        setBackAction(viewLifecycleOwner) { stopSensorSetup() }
        initViews()
        initObservers()

        // onViewCreated runs again whenever the view is recreated, so earlier subscriptions are
        // dropped before the four are started again.
        viewModel.unsubscribeFromStates()
        viewModel.subscribeForSensorConnectionStateChanges()
        viewModel.subscribeForFirmwareUpdateStateChanges()
        viewModel.subscribeForTestingStateChanges()
        viewModel.subscribeForSignalQualityChanges()
    }

    private fun initViews() {
        binding.closeButton.setOnClickListener {
            stopSensorSetup()
        }
    }

    private fun initObservers() {
        // The value is unused, but observing it keeps this LiveData active for as long as the view
        // lives.
        viewModel.sensorConnectionState.observe(viewLifecycleOwner) { }

        viewModel.firmwareState.observe(viewLifecycleOwner) { state ->
            if (state == null || firmwareStatus == state.status) return@observe
            // Stored before rendering, so the duplicate check above compares against the status
            // now on screen.
            firmwareStatus = state.status
            when (state.status) {
                FirmwareUpdateStatus.NONE -> {
                    Timber.d("Firmware state: NONE")
                }
                FirmwareUpdateStatus.DOWNLOADING -> {
                    binding.statusImage.play(R.raw.firmware_download)
                    binding.backButton.visibility = View.GONE
                    binding.closeButton.visibility = View.GONE
                    binding.continueButton.visibility = View.GONE
                    binding.notNowButton.visibility = View.GONE
                    binding.progress.visibility = View.VISIBLE
                    binding.title.text = getString(R.string.downloading_firmware_title)
                    binding.message.text = getString(R.string.downloading_firmware_message)
                }
                // Verifying and updating share one installing screen; like downloading, it hides
                // every button so the user cannot leave mid-update.
                FirmwareUpdateStatus.VERIFYING,
                FirmwareUpdateStatus.UPDATING -> {
                    binding.statusImage.play(R.raw.firmware_download)
                    binding.continueButton.visibility = View.GONE
                    binding.backButton.visibility = View.GONE
                    binding.closeButton.visibility = View.GONE
                    binding.notNowButton.visibility = View.GONE
                    binding.progress.visibility = View.VISIBLE
                    binding.title.text = getString(R.string.installing_firmware_title)
                    binding.message.text = getString(R.string.installing_firmware_message)
                }
                // A finished update reuses the connected screen, so the user continues the same
                // way as after a plain connection.
                FirmwareUpdateStatus.COMPLETED -> {
                    showConnectedState()
                }
                // Dismissing this dialog pops back to the home screen.
                FirmwareUpdateStatus.FAILED -> {
                    showFirmwareUpdateFailedDialog()
                }
                else -> {}
            }
        }

        // The keep-screen-on flag follows each state's isKeepScreenOn; a null state clears the
        // flag.
        viewModel.testingState.observe(viewLifecycleOwner) { state ->
            if (state?.isKeepScreenOn == true)
                requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            else
                requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

            // NONE and SETUP_ALLOW_BLUETOOTH only log, and states not listed leave the screen
            // unchanged.
            when (state) {
                TestingState.NONE -> {
                    Timber.d("Testing state: NONE")
                }
                TestingState.SETUP_ALLOW_BLUETOOTH -> {
                    Timber.d("Testing state: SETUP_ALLOW_BLUETOOTH")
                }
                TestingState.SETUP_ASSEMBLE_SENSOR -> {
                    binding.statusImage.play(R.raw.setup_assemble)
                    binding.title.text = getString(R.string.how_to_assemble_the_sensor_title)
                    binding.message.text =
                        getString(R.string.how_to_assemble_the_sensor_description)
                    binding.progress.visibility = View.GONE
                    binding.backButton.visibility = View.GONE
                    binding.closeButton.visibility = View.VISIBLE
                    binding.continueButton.text = getString(R.string.button_continue)
                    binding.continueButton.visibility = View.VISIBLE
                    // setOnClickListener replaces the earlier listener, so the continue button
                    // always runs the current state's action.
                    binding.continueButton.setOnClickListener {
                        viewModel.confirmSensorAssembled()
                    }
                }
                TestingState.SETUP_TURN_ON_SENSOR -> {
                    binding.statusImage.play(R.raw.setup_turn_on)
                    binding.title.text = getString(R.string.turn_on_the_sensor_title)
                    binding.message.text = getString(R.string.turn_on_the_sensor_description)
                    binding.progress.visibility = View.GONE
                    binding.continueButton.text = getString(R.string.button_continue)
                    binding.continueButton.visibility = View.VISIBLE
                    binding.continueButton.setOnClickListener {
                        // Requires the host activity to be a BaseActivity; otherwise the cast
                        // throws a ClassCastException.
                        with (requireActivity() as BaseActivity) {
                            // If location permission is granted and Bluetooth is on, turning on is
                            // confirmed at once; otherwise the activity is asked to arrange both
                            // first and confirms in its callback.
                            if (LocationPermissionStatesReceiver.isGranted
                                && isBluetoothEnabled()) {
                                viewModel.confirmSensorTurnedOn()
                            } else {
                                ensureLocationPermissionAndBluetoothTurnedOn(false) {
                                    viewModel.confirmSensorTurnedOn()
                                }
                            }
                        }
                    }
                    binding.backButton.visibility = View.VISIBLE
                    binding.backButton.setOnClickListener {
                        viewModel.backToAssembleSensor()
                    }
                }
                TestingState.SETUP_SENSOR_SEARCHING -> {
                    // Each entry into searching restarts the timeout from zero, because
                    // startSensorConnectingTimer cancels any earlier timer.
                    startSensorConnectingTimer()
                    binding.statusImage.play(R.raw.setup_bluetooth)
                    binding.title.text = getString(R.string.searching_for_the_sensor_title)
                    binding.message.text = getString(R.string.searching_for_the_sensor_message)
                    binding.continueButton.visibility = View.GONE
                    binding.progress.visibility = View.VISIBLE
                    binding.backButton.visibility = View.GONE
                }
                TestingState.SETUP_SENSOR_CONNECTING -> {
                    binding.statusImage.play(R.raw.setup_bluetooth_connected)
                    binding.title.text = getString(R.string.connecting_the_sensor_title)
                    binding.message.text = getString(R.string.connecting_the_the_sensor_message)
                    binding.continueButton.visibility = View.GONE
                    binding.progress.visibility = View.VISIBLE
                }
                TestingState.SETUP_SENSOR_CONNECTED -> {
                    // Stops the timeout so the not-connected dialog cannot appear after a
                    // successful connection.
                    connectionTimer?.cancel()
                    showConnectedState()
                }
                TestingState.SETUP_CLEAN_AND_DRY -> {
                    // This state shows a static drawable instead of an animation.
                    binding.statusImage.setImageResource(R.drawable.clean_and_dry_image)
                    binding.continueButton.text = getString(R.string.button_continue)
                    binding.continueButton.setOnClickListener {
                        viewModel.confirmCleanedAndDried()
                    }
                    binding.title.text = getString(R.string.prepare_for_test_title)
                    binding.message.text = getString(R.string.prepare_for_test_message)
                    binding.continueButton.visibility = View.VISIBLE
                    binding.closeButton.visibility = View.VISIBLE
                    binding.progress.visibility = View.GONE
                    binding.notNowButton.visibility = View.GONE
                    binding.backButton.visibility = View.GONE
                }
                TestingState.SETUP_APPLY_SENSOR -> {
                    binding.statusImage.play(R.raw.setup_place_sensor)
                    binding.continueButton.text = getString(R.string.button_continue)
                    binding.continueButton.setOnClickListener {
                        viewModel.confirmSensorApplied()
                    }
                    binding.title.text = getString(R.string.apply_sensor_title)
                    binding.message.text = getString(R.string.apply_sensor_message)
                    binding.continueButton.visibility = View.VISIBLE
                    binding.progress.visibility = View.GONE
                    binding.notNowButton.visibility = View.GONE
                    binding.backButton.visibility = View.VISIBLE
                    binding.backButton.setOnClickListener {
                        viewModel.backToCleanAndDry()
                    }
                }
                // Same screen as SETUP_APPLY_SENSOR, except that the back button is hidden, so
                // there is no way back to the clean-and-dry step.
                TestingState.SETUP_APPLY_SENSOR_AGAIN -> {
                    binding.statusImage.play(R.raw.setup_place_sensor)
                    binding.continueButton.text = getString(R.string.button_continue)
                    binding.continueButton.setOnClickListener {
                        viewModel.confirmSensorApplied()
                    }
                    binding.title.text = getString(R.string.apply_sensor_title)
                    binding.message.text = getString(R.string.apply_sensor_message)
                    binding.continueButton.visibility = View.VISIBLE
                    binding.progress.visibility = View.GONE
                    binding.notNowButton.visibility = View.GONE
                    binding.backButton.visibility = View.GONE
                }
                TestingState.SETUP_READY -> {
                    binding.backButton.visibility = View.GONE
                    // The listener is cleared as well as hidden, so the earlier back action cannot
                    // run from this state.
                    binding.backButton.setOnClickListener(null)
                    binding.statusImage.play(R.raw.setup_ready, false)
                    binding.continueButton.text = getString(R.string.button_continue)
                    binding.continueButton.setOnClickListener {
                        // Continue and not now both lead to the same destination: continue passes
                        // true, and not now uses the action's default argument.
                        findNavController().safeNavigate(
                            SearchSensorFragmentDirections.actionSearchToStartTestSensor(true)
                        )
                    }
                    binding.title.text = getString(R.string.initiating_test_title)
                    binding.message.text = getString(R.string.initiating_test_message)
                    binding.continueButton.visibility = View.VISIBLE
                    binding.progress.visibility = View.GONE
                    binding.notNowButton.visibility = View.VISIBLE
                    binding.notNowButton.setOnClickListener {
                        findNavController().safeNavigate(
                            SearchSensorFragmentDirections.actionSearchToStartTestSensor()
                        )
                    }
                    binding.closeButton.visibility = View.GONE
                }
                // Offers a firmware update. Update starts it and not now ignores it; progress
                // afterwards arrives through the firmware observer above.
                TestingState.SETUP_FIRMWARE_UPDATE -> {
                    binding.statusImage.play(R.raw.firmware_found)
                    binding.continueButton.text = getString(R.string.button_update)
                    binding.continueButton.setOnClickListener {
                        viewModel.updateSensorFirmware()
                    }
                    binding.title.text = getString(R.string.firmware_update_found_title)
                    binding.message.text = getString(R.string.firmware_update_found_message)
                    binding.continueButton.visibility = View.VISIBLE
                    binding.notNowButton.visibility = View.VISIBLE
                    binding.progress.visibility = View.GONE
                    binding.backButton.visibility = View.GONE
                    binding.closeButton.visibility = View.GONE
                    binding.notNowButton.setOnClickListener {
                        viewModel.ignoreFirmware()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Shared by SETUP_SENSOR_CONNECTED and a completed firmware update. It does not touch the back
     * or close buttons, which keep the visibility set by the earlier state.
     */
    private fun showConnectedState() {
        binding.statusImage.play(R.raw.sensor_ready, false)
        binding.continueButton.text = getString(R.string.button_continue)
        binding.continueButton.setOnClickListener {
            viewModel.confirmSensorConnected()
        }
        binding.title.text = getString(R.string.successfully_connected_title)
        binding.message.text = getString(R.string.successfully_connected_message)

        binding.continueButton.visibility = View.VISIBLE
        binding.progress.visibility = View.GONE
        binding.notNowButton.visibility = View.GONE
    }

    /**
     * The coroutine runs in the fragment's lifecycleScope, not the view's, so it is cancelled
     * explicitly in onDestroyView as well as on connection.
     */
    private fun startSensorConnectingTimer() {
        connectionTimer?.cancel()
        connectionTimer = lifecycleScope.launch {
            for(time in 0 until CONNECTION_TIMEOUT) {
                delay(1_000)
                // With CONNECTION_TIMEOUT at 60, time runs from 0 to 59, and this holds only on
                // the last pass, after the 60th one-second delay, about 60 seconds after searching
                // began.
                if (time == (CONNECTION_TIMEOUT - 1)){
                    showSensorNotConnectedDialog()
                }
            }
        }
    }

    /**
     * Dismissing the dialog by OK or by any other means pops the back stack to the home screen.
     */
    private fun showSensorNotFoundDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.sensor_not_found_title)
            .setMessage(R.string.sensor_not_found_error)
            .setPositiveButton(R.string.common_ok, null)
            .setOnDismissListener { findNavController().popBackStack(R.id.homeScreen, false) }
            .create()
            .show()
    }

    private fun showSensorNotConnectedDialog() {
        // Setup is stopped in the view model before the dialog opens, so it is stopped even while
        // the dialog is still showing; dismissal then returns home.
        viewModel.stopSensorSetup()

        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.connecting_sensor_error_title)
            .setMessage(R.string.connecting_sensor_error_description)
            .setPositiveButton(R.string.common_ok, null)
            .setOnDismissListener { findNavController().popBackStack(R.id.homeScreen, false) }
            .create()
            .show()
    }

    /**
     * Unlike the not-connected dialog, this one does not call stopSensorSetup before returning
     * home on dismissal.
     */
    private fun showFirmwareUpdateFailedDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.firmware_not_supported_dialog_title)
            .setMessage(R.string.firmware_not_supported_dialog_message)
            .setPositiveButton(R.string.common_ok, null)
            .setOnDismissListener { findNavController().popBackStack(R.id.homeScreen, false) }
            .create()
            .show()
    }

    /**
     * Called by both the close button and the system back action.
     */
    private fun stopSensorSetup() {
        viewModel.stopSensorSetup()
        backHome()
    }

    /**
     * Drops the state subscriptions, then pops the back stack to homeScreen, keeping homeScreen
     * itself because inclusive is false.
     */
    private fun backHome() {
        viewModel.unsubscribeFromStates()
        findNavController().popBackStack(R.id.homeScreen, false)
    }

    override fun onDestroyView() {
        // Cancelled before the view goes away; otherwise the timer could still fire and try to
        // show its dialog and navigate without this view.
        connectionTimer?.cancel()
        super.onDestroyView()
    }

    /**
     * The bottom bar is hidden on every resume and shown again only in onDestroy, not on pause.
     */
    override fun onResume() {
        super.onResume()
        BottomBarManager.showBar(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        BottomBarManager.showBar(true)
    }
}
