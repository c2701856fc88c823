package no.calnovan.pro.ui.splash

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import no.calnovan.pro.R
import no.calnovan.pro.databinding.SplashFragmentBinding
import no.calnovan.pro.ui.base.BaseFragment
import no.calnovan.pro.ui.custom.AppUpdateDialog
import no.calnovan.pro.util.ext.safeNavigate
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Start destination of navigation_map. It first checks whether the app must be updated, then lets
 * SplashViewModel decide where to go.
 */
class SplashFragment : BaseFragment<SplashFragmentBinding>(R.layout.splash_fragment) {

    private val viewModel: SplashViewModel by viewModel()
    private val args: SplashFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
        viewModel.checkAppUpdateRequired()
    }

    private fun initObservers() {
        // A required update shows the non-cancelable update dialog and the app goes no further.
        viewModel.appUpdateRequired.observe(viewLifecycleOwner) { updateNeeded ->
            if (updateNeeded == true) {
                AppUpdateDialog().show(parentFragmentManager, "AppUpdateDialog")
            } else {
                viewModel.checkInviteUrl(args.shouldRestartInviteLinkProcedure)
            }
        }
        viewModel.showNextScreen.observe(viewLifecycleOwner) { destination ->
            val direction = when (destination!!) {
                SplashDestination.START_INVITATION -> SplashFragmentDirections.actionSplashToInvitation()
                SplashDestination.START_PUBLIC_LOGIN -> SplashFragmentDirections.actionSplashToSelfTestCarouselFragment()
                // Main opens the test tab, whose home screen returns to a test in progress.
                SplashDestination.RETURN_HOME, SplashDestination.RETURN_TEST ->
                    SplashFragmentDirections.actionSplashToMain()
            }
            findNavController().safeNavigate(direction)
        }
    }
}
