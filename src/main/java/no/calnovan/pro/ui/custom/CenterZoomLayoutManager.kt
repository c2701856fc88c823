/*
 * Extends a linear layout manager so that, in horizontal orientation, each visible child is scaled
 * and faded by its distance from the list's horizontal center after every scroll and layout pass.
 */
package no.calnovan.pro.ui.custom

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

class CenterZoomLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    /**
     * This fraction of half the width is the distance at which shrinking reaches its maximum.
     */
    private val shrinkDistance = 0.99f
    /**
     * At the maximum distance, scale and alpha drop to 1 minus this value, which is 0.55.
     */
    private val shrinkAmount = 0.45f

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // In vertical orientation, returning 0 reports no horizontal scroll and leaves children
        // unscaled.
        if (orientation == HORIZONTAL) {
            val scrolled = super.scrollHorizontallyBy(dx, recycler, state)

            val midpoint = width / 2f
            val d = 1f
            val d0 = shrinkDistance * midpoint
            val s = d - shrinkAmount

            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child?.let {
                    val childMidpoint = (getDecoratedRight(it) + getDecoratedLeft(it)) / 2f
                    val d1 = min(d0, abs(midpoint - childMidpoint))
                    // With a width of 1000, d0 is 495. A child centered at 500 scales to 1, one at
                    // 250 to about 0.77, and one at 0 is clamped to 0.55.
                    var scale = d + (s - d) * (d1 - 0) / (d0 - 0)
                    // A zero width makes d0 zero, and 0/0 gives NaN.
                    if (scale.isNaN()) {
                        scale = 1f
                    }
                    child.scaleX = scale
                    child.scaleY = scale
                    child.alpha = scale
                }
            }

            return scrolled
        } else {
            return 0
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        // A zero-delta scroll applies the scaling right after layout without moving anything.
        scrollHorizontallyBy(0, recycler, state)
    }
}
