/*
 * Small Activity helpers. The ones that use system services go through
 * ContextCompat.getSystemService and do nothing when it returns null. The rest wrap startActivity,
 * a Material alert dialog and display metrics.
 */
package no.calnovan.pro.util.ext

import android.app.Activity
import android.content.Intent
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import no.calnovan.pro.R

/**
 * Length in milliseconds of the single pulse that vibrate() makes.
 */
private const val VIBRATION_DURATION_MILLIS = 200L

fun Activity.hideKeyboard(view: View) {
    ContextCompat.getSystemService(this, InputMethodManager::class.java)
        ?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Activity.navigateTo(intent: Intent) {
    startActivity(intent)
}

fun Activity.vibrate() {
    // VibrationEffect.createOneShot needs API level 26 or later.
    ContextCompat.getSystemService(this, Vibrator::class.java)
        ?.vibrate(VibrationEffect.createOneShot(VIBRATION_DURATION_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE))
}

/** A dialog with a single OK button; [onOk] runs when it is tapped. */
fun Activity.showOkDialog(@StringRes title: Int, @StringRes message: Int, onOk: () -> Unit) {
    MaterialAlertDialogBuilder(this)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(R.string.button_ok) { _, _ -> onOk() }
        .show()
}

/**
 * Read from the resources' display metrics, not from the activity's window or views.
 */
fun getWindowHeight(activity: Activity): Int = activity.resources.displayMetrics.heightPixels
