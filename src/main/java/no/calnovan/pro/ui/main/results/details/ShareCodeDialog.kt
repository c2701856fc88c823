/*
 * Shows a fullscreen dialog that fetches a share code for one result, counts down how long it
 * stays valid and lets the user copy it. onViewCreated hands the navigation argument to the view
 * model, wires the views and observers, and only then asks for the code. A non-blank code starts a
 * countdown that updates the status text each second and closes the dialog at the end. A blank
 * code or an error event turns the status into a red error message. The countdown job is kept in a
 * field so that a new one replaces the old and destroying the view stops it.
 */
package no.calnovan.pro.ui.main.results.details

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.calnovan.pro.R
import no.calnovan.pro.databinding.ShareCodeDialogBinding
import no.calnovan.pro.ui.custom.FullscreenDialogFragment
import no.calnovan.pro.util.ext.showToast
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShareCodeDialog : FullscreenDialogFragment() {

	private lateinit var binding: ShareCodeDialogBinding
	private val viewModel by viewModel<ShareCodeViewModel>()
	private val args: ShareCodeDialogArgs by navArgs()
	private var shareTimer: Job? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = DataBindingUtil.inflate(inflater, R.layout.share_code_dialog, container, false)
		binding.viewModel = viewModel
		binding.lifecycleOwner = viewLifecycleOwner
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Assigned before requestCode below, so the view model already holds the id when the
		// request starts.
		viewModel.resultId = args.resultId
		initView()
		initObservers()
		viewModel.requestCode()
	}

	private fun initView() {
		binding.status.setText(R.string.investigation_share_dialog_message_loading)
		binding.closeButton.setOnClickListener { dismissAllowingStateLoss() }
		binding.copyCodeLayout.setOnClickListener {
			// Copying is ignored until a code has been shown, since blank text is skipped.
			if (!binding.code.text.isNullOrBlank()) {
				val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
				val clip = ClipData.newPlainText("Share code", binding.code.text)
				clipboard.setPrimaryClip(clip)
				showToast(R.string.investigation_share_dialog_copied)
			}
		}
	}

	private fun initObservers() {
		viewModel.shareCode.observe(viewLifecycleOwner) { shareCode ->
			if (shareCode.sharingCode.isNotBlank()) {
				// Valid duration in whole seconds, with a missing date counted as 0. For example,
				// a start of 1000 ms and an end of 121000 ms gives 120. If both dates are null the
				// result is 0, repeat runs no steps, and the dialog stays open.
				val timeLeft = ((shareCode.endDate?.time ?: 0) - (shareCode.startDate?.time ?: 0)) / 1_000
				startTimer(timeLeft.toInt())
				binding.copyCodeButton.visibility = View.VISIBLE
			} else {
				showSharingCodeError()
			}
		}

		viewModel.errorEvent.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
			showSharingCodeError()
		})
	}

	private fun startTimer(countInSeconds: Int) {
		// Cancels any earlier countdown, so a second emission does not leave two jobs writing the
		// same status.
		shareTimer?.cancel()
		// lifecycleScope belongs to the fragment, not its view, which is why onDestroyView cancels
		// this job before the binding goes away.
		shareTimer = lifecycleScope.launch {
			repeat(countInSeconds) {
				delay(1000)
				// With 120 seconds, step 0 shows 02:00, step 118 shows 00:02, and step 119 leaves
				// 1 and dismisses instead.
				if (countInSeconds - it > 1) {
					val remainingTime = TimeUnit.SECONDS.toMinutes((countInSeconds - it).toLong())
					val remainingTimeFormatted = String.format("%02d:%02d", remainingTime, (countInSeconds - it) - (60 * remainingTime))
					binding.status.text = getString(R.string.investigation_share_dialog_time_remaining, remainingTimeFormatted)
				} else {
					dismissAllowingStateLoss()
				}
			}
		}
	}

	override fun onDestroyView() {
		// Stops the countdown before the view is torn down, so it cannot touch the binding
		// afterwards.
		shareTimer?.cancel()
		super.onDestroyView()
	}

	private fun showSharingCodeError() {
		// Shared by the blank-code case and the error event.
		binding.status.setText(R.string.investigation_share_dialog_error)
		binding.status.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
	}
}
