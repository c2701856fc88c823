/*
 * Runs the settings screen, which links to profile, health questionnaire, terms and a sensor-shop
 * web page, and handles log out. Log out goes through SettingsViewModel: the button either asks
 * for confirmation or calls stopSensorSetup directly. The view model then stops testing and wipes
 * data, and signals onTestStopped. Only then does the fragment sign out of MSAL and navigate to
 * the global logout destination. Views and observers are set up on each onViewCreated.
 */
package no.calnovan.pro.ui.main.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import no.calnovan.pro.R
import no.calnovan.pro.data.model.AuthMode
import no.calnovan.pro.databinding.SettingsScreenBinding
import no.calnovan.pro.service.MsalAuthService
import no.calnovan.pro.service.helpers.TestingState
import no.calnovan.pro.ui.LandingActivity
import no.calnovan.pro.ui.base.BaseFragment
import no.calnovan.pro.ui.base.BottomBarManager
import no.calnovan.pro.util.ext.safeNavigate
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsFragment : BaseFragment<SettingsScreenBinding>(R.layout.settings_screen) {

    private val viewModel: SettingsViewModel by viewModel()

    private val msalAuthService: MsalAuthService by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initObservers()
    }

    private fun initViews() {
        // The bottom bar is hidden in pro mode and shown otherwise, read from preferences each
        // time the view is created.
        if (viewModel.isProMode()) {
            BottomBarManager.showBar(false)
        } else {
            BottomBarManager.showBar(true)
        }

        with(binding) {
            profileDetailsCard.setOnClickListener {
                findNavController().safeNavigate(SettingsFragmentDirections.showProfileUpdate())
            }
            healthInfoCard.setOnClickListener {
                findNavController().safeNavigate(SettingsFragmentDirections.showQuestionnaire(isFromSettings = true))
            }
            orderNewPartsCard.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.buy_sensor_url))))
            }
            privacyCard.setOnClickListener {
                // AuthMode.NONE and showAgreeButton false override the action's default of true.
                findNavController().safeNavigate(SettingsFragmentDirections.showTerms(AuthMode.NONE, false))
            }
            // A running test must be confirmed by the user before it is stopped
            logoutButton.setOnClickListener {
                // Only these two states ask first; any other state goes straight to stopping,
                // which still ends in log out.
                when (viewModel.testingState) {
                    TestingState.WARM_UP_SENSOR_CALIBRATING, TestingState.IN_PROGRESS -> showStopSensorConfirmDialog()
                    else -> viewModel.stopSensorSetup()
                }
            }
        }
    }

    private fun initObservers() {
        with(viewModel) {
            // Fires after stopSensorSetup finishes. The view model also fires it when the data
            // wipe fails, so log out goes ahead either way.
            onTestStopped.observe(viewLifecycleOwner) {
                msalAuthService.logOut()
                // The host activity must be LandingActivity, or this cast throws a
                // ClassCastException.
                val activity = requireActivity() as LandingActivity
                // Uses the activity's navHostFragment controller rather than this fragment's
                // nearest one to run the global logout action.
                val navController = activity.findNavController(R.id.navHostFragment)
                navController.navigate(R.id.action_global_logout)
            }
        }
    }

    private fun showStopSensorConfirmDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.log_out_title)
            .setMessage(R.string.log_out_active_test_request)
            .setPositiveButton(R.string.button_yes) { dialog, which ->
                viewModel.stopSensorSetup()
                dialog.dismiss()
            }
            .setNegativeButton(R.string.button_no) { dialog, which -> dialog.dismiss() }
            .create()
            .show()
    }
}
