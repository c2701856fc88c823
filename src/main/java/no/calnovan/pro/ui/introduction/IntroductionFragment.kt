/*
 * Runs the introduction screen, which offers three ways in: an invite code, the QR scanner, or a
 * public login through the terms screen. On view creation it wires the buttons, subscribes to the
 * view model, and then clears any logged-in MSAL account. On the invite-code path, a successful
 * MSAL sign-in asks the view model for the organization. A later organization emission navigates
 * to invitation auth, while an error shows a snackbar. The view model's loading flag switches the
 * screen between its main layout and a loader.
 */
package no.calnovan.pro.ui.introduction

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import no.calnovan.pro.R
import no.calnovan.pro.data.model.AuthMode
import no.calnovan.pro.databinding.IntroductionFragmentBinding
import no.calnovan.pro.service.MsalAuthService
import no.calnovan.pro.ui.base.BaseFragment
import no.calnovan.pro.ui.introduction.IntroductionFragmentDirections.Companion.actionIntroToTerms
import no.calnovan.pro.ui.introduction.IntroductionFragmentDirections.Companion.actionIntroductionToInvitationAuth
import no.calnovan.pro.ui.introduction.IntroductionFragmentDirections.Companion.actionIntroductionToQRScannerFragment
import no.calnovan.pro.util.ext.safeNavigate
import no.calnovan.pro.util.ext.showSnackBar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class IntroductionFragment :
    BaseFragment<IntroductionFragmentBinding>(R.layout.introduction_fragment) {
    private val viewModel: IntroductionViewModel by viewModel()
    private val msalAuthService: MsalAuthService by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        initObserver()
        // This runs on every view creation, after the listeners and observers are set up.
        clearMsalLoggedInAccount()
    }

    private fun initViews() {
        binding.inviteCodeButton.setOnClickListener {
            val activity = requireActivity()
            // Only the success callback moves the flow on, by starting the organization fetch. Its
            // result arrives through the observer in initObserver, not here.
            msalAuthService.signIn(
                activity,
                AuthMode.INVITE_CODE,
                { viewModel.getOrganization() },
                { showSnackBar(R.string.msal_login_failed_dialog_message) },
                {}
            )
        }

        binding.smsEmailButton.setOnClickListener {
            findNavController().safeNavigate(
                actionIntroductionToQRScannerFragment()
            )
        }

        binding.loginButton.setOnClickListener {
            findNavController().safeNavigate(
                actionIntroToTerms(
                    AuthMode.PUBLIC,
                    showAgreeButton = true
                )
            )
        }
    }

    private fun initObserver() {
        with(viewModel) {
            // The emitted organization value itself is ignored. Any emission triggers the same
            // navigation with INVITE_CODE.
            organization.observe(viewLifecycleOwner) {
                findNavController().safeNavigate(
                    actionIntroductionToInvitationAuth(
                        authMode = AuthMode.INVITE_CODE
                    )
                )
            }
            organizationError.observe(viewLifecycleOwner) {
                showSnackBar(R.string.something_went_wrong)
            }

            isLoading().observe(viewLifecycleOwner) { isLoading ->
                with(binding) {
                    // The two visibilities are set as opposites, so exactly one of the main layout
                    // and the loader is shown.
                    mainLayout.visibility = if (isLoading) View.GONE else View.VISIBLE
                    loader.visibility = if (isLoading) View.VISIBLE else View.GONE
                }
            }
        }
    }

    private fun clearMsalLoggedInAccount() {
        msalAuthService.clearLoggedInAccount()
    }
}
