/*
 * Opens a bottom sheet fully expanded, with no collapsed step, and stretches its container to the
 * full window height; subclasses add their own content.
 */
package no.calnovan.pro.ui.custom

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import no.calnovan.pro.R

open class FullscreenBottomSheetDialogFragment : BottomSheetDialogFragment() {
    override fun getTheme() = R.style.FullscreenDialogFragmentTheme

    override fun onStart() {
        super.onStart()
        (requireView().parent as? ViewGroup)?.apply {
            // MATCH_PARENT on the sheet's parent makes the sheet fill the screen even when its
            // content is short.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        } ?: return
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // With peek height 0 and skipCollapsed, hiding goes straight from expanded to
            // dismissed.
            behavior.peekHeight = 0
            behavior.skipCollapsed = true
        }
    }
}
