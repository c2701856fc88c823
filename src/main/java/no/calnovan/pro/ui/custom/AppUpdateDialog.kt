/*
 * Shows a dialog the user cannot dismiss, whose button opens the app's Play Store listing through
 * an ACTION_VIEW intent. The layout comes from a view-binding class and sits inside an
 * AlertDialog.
 */
package no.calnovan.pro.ui.custom

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import no.calnovan.pro.databinding.DialogAppUpdateBinding

class AppUpdateDialog : DialogFragment() {

    /**
     * The layout is inflated lazily on first access, which happens inside onCreateDialog.
     */
    private val binding: DialogAppUpdateBinding by lazy {
        DialogAppUpdateBinding.inflate(layoutInflater)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside touches do not dismiss the dialog.
        isCancelable = false
        binding.updateButton.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=no.calnovan.pro")
                )
            )
        }

        return AlertDialog.Builder(requireContext(), android.R.style.ThemeOverlay)
            .setView(binding.root)
            .create()
    }
}
