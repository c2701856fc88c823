/*
 * Shows a help sheet as a bottom-sheet dialog that opens at most of the screen height, and
 * dismisses it when the close button is tapped.
 */
package no.calnovan.pro.ui.main.test.start

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import no.calnovan.pro.R
import no.calnovan.pro.databinding.HelpBottomDialogBinding

class HelpBottomDialog : BottomSheetDialogFragment() {

    private lateinit var binding: HelpBottomDialogBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(
                requireContext(), R.style.BottomSheetDialogTheme
        ).apply {
            // With isFitToContents false, the half-expanded height is 92% of the parent.
            // skipCollapsed and a peek height of 0 mean a downward drag hides the sheet instead of
            // leaving a collapsed strip.
            behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            behavior.peekHeight = 0
            behavior.halfExpandedRatio = .92F
            behavior.isFitToContents = false
            behavior.skipCollapsed = true
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
                inflater, R.layout.help_bottom_dialog, container, false
        )
        // Binding expressions that observe LiveData follow the view's lifecycle rather than the
        // fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // binding is already assigned because onCreateView runs before onViewCreated.
        binding.closeButton.setOnClickListener {
            dismiss()
        }
    }

}
