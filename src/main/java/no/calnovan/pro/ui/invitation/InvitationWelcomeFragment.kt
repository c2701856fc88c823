/*
 * Shows the invitation welcome screen, which loads the user's organization and then that
 * organization's logo, and goes to authentication in SSN mode when Continue is tapped. Data flows
 * from the view model's LiveData into the views. The logo request waits on the organization
 * observer because it needs organizationId. Each resume re-checks whether an app update is
 * required and shows or dismisses one tagged dialog.
 */
package no.calnovan.pro.ui.invitation

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import no.calnovan.pro.R
import no.calnovan.pro.data.model.AuthMode
import no.calnovan.pro.databinding.InvitationWelcomeScreenBinding
import no.calnovan.pro.ui.base.BaseFragment
import no.calnovan.pro.ui.custom.AppUpdateDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class InvitationWelcomeFragment:
    BaseFragment<InvitationWelcomeScreenBinding>(R.layout.invitation_welcome_screen) {

    private val viewModel: InvitationWelcomeViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initObservers()
    }

    private fun initViews() {
        binding.continueButton.setOnClickListener {
            findNavController().navigate(
                InvitationWelcomeFragmentDirections.actionInvitationWelcomeToAuth(
                    AuthMode.SSN
                )
            )
        }
        // Starting the fetch before the observers are attached works because the result arrives
        // asynchronously, and LiveData hands its latest value to observers registered later.
        viewModel.getUserOrganization()
    }

    private fun initObservers() {
        viewModel.userOrganization.observe(viewLifecycleOwner) {
            viewModel.getOrgLogo(it.organizationId)
        }
        viewModel.organizationLogo.observe(viewLifecycleOwner) {
            binding.logoImage.setImageBitmap(it)
        }
        viewModel.organizationLogoError.observe(viewLifecycleOwner) {
            // If the logo fails to load or decode, the bundled main_logo drawable is shown
            // instead.
            binding.logoImage.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.main_logo
                )
            )
        }
        viewModel.appUpdateRequired.observe(viewLifecycleOwner) { updateNeeded ->
            if (updateNeeded == true) {
                // The tag lookup keeps repeated resumes from stacking a second dialog.
                if (parentFragmentManager.findFragmentByTag("AppUpdateDialog") == null) {
                    AppUpdateDialog().show(parentFragmentManager, "AppUpdateDialog")
                }
            } else {
                // A false or null result dismisses any dialog left from an earlier check.
                parentFragmentManager.findFragmentByTag("AppUpdateDialog")
                    ?.let { (it as? AppUpdateDialog)?.dismiss() }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.checkAppUpdateRequired()
    }
}
