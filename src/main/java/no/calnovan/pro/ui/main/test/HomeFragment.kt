/*
 * Shows the home screen, wires its buttons and popup menu to HomeViewModel, and reacts to the view
 * model's LiveData by navigating or showing dialogs. On view creation it may first navigate
 * straight back to a running test, then resubscribes to testing-state changes and registers its
 * observers. Connecting a sensor starts with an app update check. When no update is required, a
 * new test starts once location permission and Bluetooth are available. A later
 * SETUP_ASSEMBLE_SENSOR state then moves the user on to the sensor search screen.
 */
package no.calnovan.pro.ui.main.test

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.PopupMenu
import androidx.navigation.fragment.findNavController
import com.lokalise.sdk.LokaliseResources
import no.calnovan.pro.R
import no.calnovan.pro.databinding.HomeScreenBinding
import no.calnovan.pro.service.helpers.LocationPermissionStatesReceiver
import no.calnovan.pro.service.helpers.TestingState
import no.calnovan.pro.ui.base.BaseActivity
import no.calnovan.pro.ui.base.BaseFragment
import no.calnovan.pro.ui.base.BottomBarManager
import no.calnovan.pro.ui.custom.AppUpdateDialog
import no.calnovan.pro.ui.main.test.start.HelpBottomDialog
import no.calnovan.pro.ui.main.test.start.TipsBottomDialog
import no.calnovan.pro.util.ext.isBluetoothEnabled
import no.calnovan.pro.util.ext.setBackAction
import no.calnovan.pro.util.ext.translateStartTestMenu
import no.calnovan.pro.util.ext.safeNavigate
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeFragment : BaseFragment<HomeScreenBinding>(R.layout.home_screen) {
    internal val viewModel: HomeViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        // Setup below still runs after this navigation call, because nothing returns early here.
        if (viewModel.isTestReturn) {
            findNavController().safeNavigate(HomeFragmentDirections.actionReturnToTest())
        }
        // Back press finishes the whole activity instead of popping the navigation stack.
        setBackAction(viewLifecycleOwner, requireActivity()::finish)
        // Unsubscribing before subscribing again keeps a recreated view from adding a second state
        // subscription on the same view model.
        viewModel.unsubscribeFromState()
        viewModel.subscribeForTestingStateChanges()
        initView()
        initObservables()
        if (!viewModel.ignoreQuestionnaire) {
            viewModel.checkQuestionnaire()
        }
        viewModel.updateForegroundNotificationData()
    }

    private fun initView() {
        // A null value counts as non-pro, so the bottom bar is shown until pro mode is known to be
        // true.
        if (viewModel.isProMode.value == true)
            BottomBarManager.showBar(false)
        else BottomBarManager.showBar(true)

        binding.connectSensorButton.setOnClickListener {
            // The test is not started here; the outcome arrives through the appUpdateRequired
            // observer below.
            viewModel.checkAppUpdateRequired()
        }

        binding.buySensorButton.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.buy_sensor_url))
                )
            )
        }

        binding.menuButton.setOnClickListener {
            prepareMenu().show()
        }
    }

    private fun initObservables() {
        viewModel.testingState.observe(viewLifecycleOwner) {
            when (it) {
                TestingState.SETUP_ALLOW_BLUETOOTH -> {
                    (requireActivity() as BaseActivity).ensureBluetoothTurnedOn()
                }

                TestingState.SETUP_ASSEMBLE_SENSOR -> {
                    // The state subscription is dropped before leaving, so later state changes do
                    // not trigger navigation from this fragment again.
                    viewModel.unsubscribeFromState()
                    findNavController().safeNavigate(
                        HomeFragmentDirections.actionHomeToSearchSensor()
                    )
                }
                else -> {}
            }
        }
        viewModel.questionnaireRequested.observe(viewLifecycleOwner) {
            findNavController().safeNavigate(HomeFragmentDirections.actionHomeToQuestionnaire())
        }
        // Both false and null take the else branch and proceed toward starting a test.
        viewModel.appUpdateRequired.observe(viewLifecycleOwner) { isAppUpdateRequired ->
            if (isAppUpdateRequired == true) {
                AppUpdateDialog().show(parentFragmentManager, "AppUpdateDialog")
            } else {
                (parentFragmentManager.findFragmentByTag("AppUpdateDialog") as? AppUpdateDialog)?.dismiss()
                with(requireActivity() as BaseActivity) {
                    // If permission is granted and Bluetooth is on, the test starts at once.
                    // Otherwise the activity asks for them and starts the test only in onGranted,
                    // skipping the device location services check.
                    if (
                        LocationPermissionStatesReceiver.isGranted &&
                        isBluetoothEnabled()
                    ) {
                        viewModel.startNewTest()
                    } else
                        this.ensureLocationPermissionAndBluetoothTurnedOn(
                            checkDeviceLocationServices = false,
                            onGranted = {
                                viewModel.startNewTest()
                            }
                        )
                }
            }
        }
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    private fun prepareMenu(): PopupMenu {
        val popup = PopupMenu(requireContext(), binding.menuButton)
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.start_test_dropdown_menu, popup.menu)
        if (resources is LokaliseResources) {
            (resources as LokaliseResources).translateStartTestMenu(popup)
        }
        // Disconnect is always hidden on this screen, and the questionnaire entry is shown only
        // when pro mode is true.
        popup.menu.findItem(R.id.disconnect).isVisible = false
        popup.menu.findItem(R.id.questionnaire).isVisible = viewModel.isProMode.value == true
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.help -> HelpBottomDialog().show(childFragmentManager, "HelpDialog")
                R.id.tips -> TipsBottomDialog().show(childFragmentManager, "TipsBottomDialog")
                R.id.questionnaire -> {
                    findNavController().safeNavigate(HomeFragmentDirections.actionHomeToQuestionnaire())
                }
            }
            // Returning true marks every click as handled, including items with no branch above.
            true
        }
        return popup
    }
}
