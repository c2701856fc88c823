/*
 * Data-binding adapters and view helpers: visibility from a nullable flag, a progress spinner
 * shown as a MaterialButton icon, and text set from a string resource. afterMeasured runs a block
 * once the view has a non-zero size.
 */
@file:JvmName("ViewExtKt")

package no.calnovan.pro.util.ext

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.google.android.material.button.MaterialButton
import no.calnovan.pro.R

@BindingAdapter("show")
fun View.setShow(show: Boolean?) {
    // Null counts as false, so the view is hidden. GONE also removes it from layout.
    visibility = if (show == true) View.VISIBLE else View.GONE
}

@BindingAdapter("showProgress")
fun MaterialButton.setShowProgress(showProgress: Boolean?) {
    (icon as? CircularProgressDrawable)?.stop()
    // The old spinner has just been stopped so it does not keep animating once it is replaced or
    // cleared.
    icon = if (showProgress == true) {
        CircularProgressDrawable(context).apply {
            setStyle(CircularProgressDrawable.DEFAULT)
            setColorSchemeColors(ContextCompat.getColor(context, R.color.white))
            start()
        }
    } else {
        null
    }

    // The button is set as the drawable's callback so that each spinner frame redraws the button.
    // Without it, the spinner would not animate.
    icon?.callback = this
}

@BindingAdapter("stringRes")
fun TextView.setStringRes(@StringRes resId: Int) {
    setText(resId)
}

inline fun <T : View> T.afterMeasured(crossinline block: T.() -> Unit) {
    // A view that is already measured runs the block right away.
    if (measuredWidth != 0 && measuredHeight != 0) {
        block()
    } else {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Layout passes that still give a zero size are skipped. The listener removes
                // itself before running the block, so the block runs only once.
                if (measuredWidth > 0 && measuredHeight > 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    block()
                }
            }
        })
    }
}
