/*
 * Shows a bottom sheet with a close button and a vertical column of remote tip images.
 * onCreateDialog sets up the sheet to open half expanded. onCreateView inflates the binding, and
 * onViewCreated then fills the images, so binding must be set before initViews runs. The number of
 * images comes from a string resource, and each image URL is read through Lokalise and loaded by
 * Coil into an ImageView created at runtime.
 */
package no.calnovan.pro.ui.main.test.start

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import coil.Coil
import coil.request.ImageRequest
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lokalise.sdk.LokaliseResources
import no.calnovan.pro.R
import no.calnovan.pro.databinding.TipsBottomDialogBinding
import no.calnovan.pro.util.ext.dpToPx

class TipsBottomDialog : BottomSheetDialogFragment() {

    private lateinit var binding: TipsBottomDialogBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =
            BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme)

        // Because isFitToContents is false, the half-expanded stop uses halfExpandedRatio, so the
        // sheet opens at 65% of the parent height. skipCollapsed and a peekHeight of 0 leave no
        // collapsed stop when the sheet is dragged down.
        dialog.behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        dialog.behavior.peekHeight = 0
        dialog.behavior.halfExpandedRatio = 0.65f
        dialog.behavior.isFitToContents = false
        dialog.behavior.skipCollapsed = true
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.tips_bottom_dialog, container, false)

        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    private fun initViews() {
        binding.closeButton.setOnClickListener {
            dismiss()
        }

        // The count is stored as text and parsed with toInt, so a non-numeric value throws
        // NumberFormatException. A value of 0 or less makes the range below empty, and no images
        // are added.
        val tipsImagesCount = resources.getString(R.string.tips_for_success_images_count).toInt()

        val localizedResources = LokaliseResources(requireContext())

        // Image URLs are looked up from Lokalise keys tips_for_success_image_1..N
        for (i in 1..tipsImagesCount) {
            val imageView = ImageView(requireContext())

            // Each image fills the width and is 150dp tall, with a 16dp gap above it, for example
            // above the first image too.
            val imageHeight = 150f.dpToPx(requireContext()).toInt()
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight)
            params.setMargins(0, 16f.dpToPx(requireContext()).toInt(), 0, 0)

            imageView.layoutParams = params

            // The view is added before loading starts, so it holds its space and shows the
            // placeholder while the request runs.
            binding.imagesLayout.addView(imageView)

            val imageUrl = localizedResources.getString("tips_for_success_image_$i")

            val imageLoader = Coil.imageLoader(imageView.context)
            val request = ImageRequest.Builder(imageView.context)
                .data(imageUrl)
                .target(imageView)
                .apply {
                    placeholder(R.drawable.tips_image_placeholder)
                    // The same drawable is used while loading and on failure, so a missing or
                    // broken URL leaves the placeholder in place.
                    error(R.drawable.tips_image_placeholder)
                }
                .build()
            // enqueue loads asynchronously, so the loop does not wait for any image.
            imageLoader.enqueue(request)
        }
    }
}
