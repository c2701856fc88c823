/*
 * Runs one input screen that switches between invite-code and SSN modes according to its required
 * navigation argument, and turns the view model's events into dialogs and navigation. initViews
 * pushes args.authMode into viewModel.authModeEvent before initObservers subscribes, so the mode
 * observer depends on receiving the value that was already set. That observer rewrites the title,
 * hint and message and clears the field. The error observers show non-cancelable dialogs, and the
 * navigation observers move on to the main or welcome screens.
 */
package no.calnovan.pro.ui.invitation

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import no.calnovan.pro.R
import no.calnovan.pro.data.model.AuthMode
import no.calnovan.pro.databinding.InvitationAuthScreenBinding
import no.calnovan.pro.ui.base.BaseFragment
import no.calnovan.pro.util.ext.hideKeyboard
import no.calnovan.pro.util.ext.safeNavigate
import no.calnovan.pro.util.ext.showKeyboard
import org.koin.androidx.viewmodel.ext.android.viewModel

class InvitationAuthFragment :
    BaseFragment<InvitationAuthScreenBinding>(R.layout.invitation_auth_screen) {

    /**
     * Read lazily from the fragment's arguments through InvitationAuthFragmentArgs.fromBundle, so
     * a missing or null authMode throws on first access here.
     */
    private val args: InvitationAuthFragmentArgs by navArgs()

    private val viewModel: InvitationAuthViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set before any observers are registered, so layout binding expressions can read the view
        // model as soon as the view exists.
        binding.viewModel = viewModel

        initViews()
        initObservers()
    }

    private fun initViews() {
        binding.backButton.setOnClickListener {
            // In invite-code mode, back jumps to the introduction screen; in every other mode it
            // only pops to the previous destination.
            if (args.authMode == AuthMode.INVITE_CODE)
                findNavController().safeNavigate(InvitationAuthFragmentDirections.actionInvitationAuthToIntroduction())
            else
                findNavController().popBackStack()
        }

        // Seeds the mode that the authModeEvent observer in initObservers turns into labels.
        viewModel.authModeEvent.value = args.authMode
    }

    private fun initObservers() {
        // Each emission opens a new dialog that cannot be cancelled, so the try-again button is
        // the only way to dismiss it.
        viewModel.ssnInvalidError.observe(viewLifecycleOwner) {
            MaterialAlertDialogBuilder(requireContext())
                .setMessage(R.string.invitation_auth_ssn_incorrect)
                .setCancelable(false)
                .setNeutralButton(R.string.common_try_again) { dialog, _ -> dialog.dismiss() }
                .show()
        }
        viewModel.navigateToMain.observe(viewLifecycleOwner) {
            findNavController().safeNavigate(
                InvitationAuthFragmentDirections.actionInvitationToMain()
            )
        }
        viewModel.navigateToWelcome.observe(viewLifecycleOwner) {
            findNavController().safeNavigate(
                InvitationAuthFragmentDirections.actionInvitationAuthToInvitationWelcome()
            )
        }

        // Only INVITE_CODE gets the code title and only SSN gets the SSN hint, so any other mode
        // mixes the invitation title with the code placeholder.
        viewModel.authModeEvent.observe(viewLifecycleOwner) { authMode ->
            val title = if (authMode == AuthMode.INVITE_CODE)
                getString(R.string.signin_option_code_title)
            else {
                getString(R.string.invitation_auth_title)
            }

            val hint = if (authMode == AuthMode.SSN)
                getString(R.string.invitation_auth_ssn_hint)
            else
                getString(R.string.signin_option_code_input_placeholder)

            // An empty string, not a skipped assignment, so switching from SSN to invite-code mode
            // wipes the earlier explanatory text.
            val message = if (authMode == AuthMode.SSN) getString(R.string.invitation_auth_underline)
            else ""

            binding.run {
                this.title.text = title
                this.ssn.hint = hint
                this.message.text = message
                // Clears whatever was typed so input from one mode is not submitted under another.
                ssn.text?.clear()
            }
        }

        // resCode is an HTTP status: 429 shows the too-many-attempts text, and any other code,
        // such as 400 or 500, shows the generic cannot-activate text.
        viewModel.inviteCodeError.observe(viewLifecycleOwner) { resCode ->
            MaterialAlertDialogBuilder(
                requireContext()
            ).setMessage(
                when (resCode) {
                    // HTTP 429: too many requests
                    429 ->
                        R.string.signin_option_code_error_too_many_attempts_invitecode
                    else ->
                        R.string.signin_option_code_error_cannot_activate_code
                }
            )
                .setCancelable(false)
                .setNeutralButton(R.string.common_try_again) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    override fun onResume() {
        super.onResume()
        // The keyboard opens only when the field actually took focus, which avoids opening it with
        // nothing to type into.
        if (binding.ssn.requestFocus()) {
            showKeyboard()
        }
    }

    override fun onPause() {
        // Hidden before super.onPause while the view is still attached and resumed.
        hideKeyboard()
        super.onPause()
    }
}
