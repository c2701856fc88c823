/*
 * Fragment helpers for back handling, snackbars, toasts and the soft keyboard. The require* calls
 * throw IllegalStateException when the fragment has no view, context or activity. showSnackBar
 * therefore needs a live view, while hideKeyboard does nothing without one.
 */
package no.calnovan.pro.util.ext

import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.addCallback
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.Snackbar

/** Runs [action] instead of the default back handling while [owner] is at least started. */
fun Fragment.setBackAction(owner: LifecycleOwner, action: () -> Unit) {
    // The callback is tied to owner and is removed when owner is destroyed.
    requireActivity().onBackPressedDispatcher.addCallback(owner) { action() }
}

fun Fragment.showSnackBar(message: String) {
    // The snackbar is anchored to this fragment's root view.
    Snackbar.make(requireView(), message, Snackbar.LENGTH_LONG).show()
}

fun Fragment.showSnackBar(@StringRes messageRes: Int) = showSnackBar(getString(messageRes))

fun Fragment.showToast(@StringRes messageRes: Int) {
    Toast.makeText(requireContext(), messageRes, Toast.LENGTH_SHORT).show()
}

fun Fragment.hideKeyboard() {
    view?.let { requireActivity().hideKeyboard(it) }
}

/** Opens the keyboard for the view that has focus. */
fun Fragment.showKeyboard() {
    // With no focused view nothing is shown.
    val focused = requireActivity().currentFocus ?: return
    ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
        ?.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT)
}
