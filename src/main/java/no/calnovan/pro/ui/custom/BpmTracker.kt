/*
 * Keeps one shared heart-rate display state and pushes each new reading to every registered label
 * and Lottie animation. Views register under a string id with startTracking and are dropped with
 * stopTracking. nextBpm checks a reading against bpmRange, updates lastValidBpm and the shown
 * text, then repaints every registered view with black text or the warning color and tint. A view
 * registered while the state is out of range at once shows the last shown text in the warning
 * color.
 */
package no.calnovan.pro.ui.custom

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import no.calnovan.pro.R
import no.calnovan.pro.util.ext.getCompatColor

object BpmTracker {

    /**
     * Besides in-range readings, this also takes the first out-of-range reading seen when no
     * earlier value is held.
     */
    var lastValidBpm: Int? = null

    val isOutOfRange get() = outOfRangeState

    private var outOfRangeState: Boolean = false

    /**
     * This is the text last written by nextBpm, which is reused for views that register later.
     */
    private var shownBpmText: String = "-"

    private val trackingViews = mutableMapOf<String, TrackingViews>()

    fun startTracking(id: String, lottieAnimationView: LottieAnimationView, labelTextView: TextView) {
        // Registering an id again replaces the views it held before.
        trackingViews.remove(id)
        trackingViews[id] = TrackingViews(lottieAnimationView, labelTextView)

        showLatestValidBpm(lottieAnimationView, labelTextView)
    }

    fun stopTracking(id: String) {
        trackingViews.remove(id)
    }

    // If out of range was the last known state and new value is out of range, ignore the update
    fun nextBpm(bpm: Int?) {
        // Only the first out-of-range reading of a run is shown. For example, after 250 both 260
        // and null are ignored and "250" stays until an in-range reading arrives.
        if (outOfRangeState && bpm.isOutOfRange()) {
            return
        }

        val isOutOfRange = bpm.isOutOfRange()
        outOfRangeState = isOutOfRange

        if (!outOfRangeState) {
            // Update last valid bpm
            lastValidBpm = bpm
        }

        // Example: 72 gives "72" in black. Then 250 gives "250" in the warning color and keeps 72
        // as lastValidBpm. Then 80 gives "80", and null after that gives "-" and clears
        // lastValidBpm.
        val bpmText: String = if (outOfRangeState) {
            if (bpm == null) {
                lastValidBpm = null
                "-"
            } else {
                if (lastValidBpm != null) {
                    bpm.toString()
                } else {
                    lastValidBpm = bpm
                    bpm.toString()
                }
            }
        } else {
            // lastValidBpm was just set to bpm above, so this is the current reading's text.
            lastValidBpm.toString()
        }
        shownBpmText = bpmText
        val color = if (outOfRangeState) {
            R.color.procedureProgressBpmTextColor
        } else {
            R.color.black
        }

        trackingViews.forEach {
            val views = it.value
            val context = views.context
            val lottieAnimationView = views.lottieAnimationView
            val labelTextView = views.labelTextView
            labelTextView.text = bpmText
            labelTextView.setTextColor(context.getCompatColor(color))

            lottieAnimationView.apply {
                // The callback is added again on each update and reads outOfRangeState when Lottie
                // evaluates it. Returning null there removes the tint, and "**" matches every
                // layer.
                addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER
                ) { 
                   if (outOfRangeState)
                        PorterDuffColorFilter(context.getCompatColor(R.color.procedureProgressBpmTextColor), PorterDuff.Mode.SRC_ATOP)
                    else null
                }
            }
        }
    }

    private fun showLatestValidBpm(lottieAnimationView: LottieAnimationView, labelTextView: TextView) {
        // When the state is in range, a new view keeps its own contents until the next nextBpm
        // call.
        if (!outOfRangeState) return

        labelTextView.text = shownBpmText
        labelTextView.setTextColor(labelTextView.context.getCompatColor(R.color.procedureProgressBpmTextColor))
        lottieAnimationView.apply {
            addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER
            ) { PorterDuffColorFilter(context.getCompatColor(R.color.procedureProgressBpmTextColor), PorterDuff.Mode.SRC_ATOP) }
        }
    }

    /**
     * Null counts as out of range, and the range bounds 30 and 220 are themselves valid.
     */
    private fun Int?.isOutOfRange() = this == null || this !in bpmRange

    private class TrackingViews(val lottieAnimationView: LottieAnimationView, val labelTextView: TextView) {
        val context: Context get() = labelTextView.context
    }
}
