/*
 * Shows a bottom sheet where the user types a note. "Add time" sends the note back to the previous
 * screen as a TapToMarkResult under TAP_TO_MARK_RESULT in the previous back-stack entry's
 * SavedStateHandle. When the dialog attaches, it goes edge-to-edge, and an insets listener does
 * the layout. The listener sets the sheet's height to the window height minus the status bar minus
 * 24dp, pads its bottom by the larger of the navigation bar and keyboard insets, and keeps its
 * BottomSheetBehavior. The close button and cancelling both hide the keyboard. The binding
 * assigned in onCreateView is shared by the click listeners and the cancel listener.
 */
package no.calnovan.pro.ui.main.test.start

import android.app.Dialog
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import no.calnovan.pro.R
import no.calnovan.pro.databinding.TapToMarkBottomDialogBinding
import no.calnovan.pro.util.ext.dpToPx
import no.calnovan.pro.util.ext.getWindowHeight
import no.calnovan.pro.util.ext.hideKeyboard

class TapToMarkBottomDialog : BottomSheetDialogFragment() {

    private lateinit var binding: TapToMarkBottomDialogBinding

    /**
     * This stays null until the first insets pass finds the design sheet, and it is reassigned on
     * every later pass.
     */
    private var sheetBehavior: BottomSheetBehavior<FrameLayout>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog =
                object : BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme) {
                    override fun onAttachedToWindow() {
                        super.onAttachedToWindow()
                        // Use edge-to-edge so we can position ourselves at the top
                        val window = this.window
                        if (window != null) {
                            // Drawing behind the system bars makes the insets reach the listener
                            // below instead of being applied as padding by the framework.
                            WindowCompat.setDecorFitsSystemWindows(window, false)
                        }

                        val bottomSheet =
                                findViewById<View>(com.google.android.material.R.id.container)
                        if (bottomSheet != null) {
                            // The container must not fit system windows itself, or its own padding
                            // would stack with the padding set in the listener.
                            bottomSheet.fitsSystemWindows = false

                            ViewCompat.setOnApplyWindowInsetsListener(bottomSheet) { view, insets ->
                                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                                val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())

                                // For example, with a 48px navigation bar and a 300px keyboard,
                                // the padding is 300px, which lifts the content above the
                                // keyboard. With the keyboard closed, the padding falls back to
                                // 48px.
                                val bottomInset = maxOf(
                                        systemBars.bottom, imeInsets.bottom
                                )

                                val design =
                                        view.findViewById<FrameLayout>(
                                                com.google.android.material.R.id.design_bottom_sheet
                                        )
                                if (design != null) {
                                    val params = design.layoutParams
                                    // For example, a 2000px window, an 80px status bar and 24dp at
                                    // density 3 (72px) give 2000 - 80 - 72 = 1848px, so the
                                    // sheet's top sits 24dp under the status bar.
                                    val actionBarHeight =
                                            getWindowHeight(requireActivity()) - systemBars.top - 24F.dpToPx(requireContext())
                                                    .toInt()
                                    // 24dp below status bar

                                    params.height = actionBarHeight
                                    design.layoutParams = params

                                    design.setPadding(0, 0, 0, bottomInset)

                                    BottomSheetBehavior.from(design).apply {
                                        // Being hideable lets a downward drag remove the sheet.
                                        isHideable = true
                                        // The peek height equals the full window height, which
                                        // exceeds the sheet's height, so the collapsed state shows
                                        // the whole sheet. The true argument animates the change.
                                        setPeekHeight(getWindowHeight(requireActivity()), true)
                                        state = BottomSheetBehavior.STATE_COLLAPSED
                                    }.let {
                                        sheetBehavior = it
                                    }
                                }

                                // Consuming the insets stops child views from applying them a
                                // second time.
                                WindowInsetsCompat.CONSUMED
                            }

                            val coordinator =
                                    bottomSheet.findViewById<View>(com.google.android.material.R.id.coordinator)
                            if (coordinator != null) {
                                coordinator.fitsSystemWindows = false
                            }
                        }

                        // Cancelling by back press or an outside tap skips the close button, so
                        // the keyboard is hidden here as well.
                        setOnCancelListener {
                            requireActivity().hideKeyboard(binding.root)
                        }
                    }
                }

        return dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
                inflater, R.layout.tap_to_mark_bottom_dialog, container, false
        )
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        binding.closeButton.setOnClickListener {
            requireActivity().hideKeyboard(binding.noteField)
            dismiss()
        }

        binding.addTimeButton.setOnClickListener {
            // Null text becomes an empty string, so the result always carries a non-null note.
            val note = binding.noteField.text?.toString() ?: ""
            // With no previous back-stack entry, the safe calls drop the result, and the dialog
            // still dismisses.
            findNavController().previousBackStackEntry?.savedStateHandle?.set(
                    TAP_TO_MARK_RESULT, TapToMarkResult(note = note)
            )

            dismiss()
        }
    }

    /**
     * Being Parcelable lets the result be stored in a SavedStateHandle.
     */
    class TapToMarkResult(val note: String): Parcelable {
        /**
         * This throws if the parcel holds null. writeToParcel always writes the non-null note, so
         * a round trip succeeds.
         */
        constructor(parcel: Parcel) : this(parcel.readString()!!) {
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(note)
        }

        /**
         * Naming the companion CREATOR exposes the static CREATOR field that the Parcelable
         * contract looks up.
         */
        companion object CREATOR : Parcelable.Creator<TapToMarkResult> {
            override fun createFromParcel(parcel: Parcel): TapToMarkResult {
                return TapToMarkResult(parcel)
            }

            override fun newArray(size: Int): Array<TapToMarkResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
