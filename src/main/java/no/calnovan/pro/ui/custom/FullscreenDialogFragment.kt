package no.calnovan.pro.ui.custom

import androidx.fragment.app.DialogFragment

import no.calnovan.pro.R

/**
 * Base of the dialogs that cover the whole screen, like ShareCodeDialog. Subclasses inflate their
 * own content in onCreateView.
 */
open class FullscreenDialogFragment : DialogFragment() {
    override fun getTheme() = R.style.FullscreenDialogFragmentTheme
}
