/*
 * Builds its dots in attachTo, then resizes and recolours them in selectDot whenever the pager
 * reports a page. Style values are read once in init, with defaults of 8dp dots, 4dp spacing, a
 * corner radius of half the size and a width factor of 2.5. dots holds the inner dot views in page
 * order so that selectDot can index them by position. A dot's click sets the pager's page, and the
 * pager in turn calls selectDot.
 */
package no.calnovan.pro.ui.custom.pageindicator

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import no.calnovan.pro.R
import no.calnovan.pro.util.ext.dpToPx

/**
 * A row of dots, one per page of a ViewPager2. The dot of the current page is drawn
 * dotsWidthFactor times wider and in selectedDotColor. Tapping a dot opens its page.
 */
class DotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val dotsColor: Int
    private val selectedDotColor: Int
    private val dotsSize: Float
    private val dotsSpacing: Float
    private val dotsCornerRadius: Float
    private val dotsWidthFactor: Float

    /**
     * The index equals the page number, and attachTo refills the list.
     */
    private val dots = mutableListOf<View>()

    init {
        orientation = HORIZONTAL
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.DotsIndicator, defStyleAttr, 0)
        try {
            dotsColor = attributes.getColor(R.styleable.DotsIndicator_dotsColor, Color.LTGRAY)
            selectedDotColor = attributes.getColor(R.styleable.DotsIndicator_selectedDotColor, Color.DKGRAY)
            dotsSize = attributes.getDimension(R.styleable.DotsIndicator_dotsSize, 8f.dpToPx(context))
            dotsSpacing = attributes.getDimension(R.styleable.DotsIndicator_dotsSpacing, 4f.dpToPx(context))
            // A radius of half the size turns an unselected square dot into a circle.
            dotsCornerRadius = attributes.getDimension(R.styleable.DotsIndicator_dotsCornerRadius, dotsSize / 2)
            dotsWidthFactor = attributes.getFloat(R.styleable.DotsIndicator_dotsWidthFactor, 2.5f)
        } finally {
            attributes.recycle()
        }
    }

    /**
     * Builds one dot per page of the pager's adapter, which must be set before, and follows the
     * pager's current page from then on.
     */
    fun attachTo(pager: ViewPager2) {
        // Clearing first means a second attachTo leaves no dots from an earlier pager behind.
        removeAllViews()
        dots.clear()
        // With no adapter the count is 0 and no dots are built.
        val pagesCount = pager.adapter?.itemCount ?: 0
        repeat(pagesCount) { page ->
            val dotLayout = LayoutInflater.from(context).inflate(R.layout.dot_layout, this, false)
            (dotLayout.layoutParams as LayoutParams).apply {
                // Half the spacing goes on each side, so with 4dp spacing neighbouring dots sit
                // 4dp apart.
                marginStart = (dotsSpacing / 2).toInt()
                marginEnd = (dotsSpacing / 2).toInt()
            }
            val dot = dotLayout.findViewById<View>(R.id.dot)
            // Each dot gets its own copy of dot_background, so colouring one leaves the others.
            dot.background = dot.background?.mutate()?.apply {
                // Only a GradientDrawable background gets the rectangle shape and corner radius,
                // and any other drawable keeps its own shape.
                if (this is GradientDrawable) {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = dotsCornerRadius
                }
            }
            // Setting the page triggers onPageSelected, which redraws the dots.
            dot.setOnClickListener { pager.currentItem = page }
            addView(dotLayout)
            dots.add(dot)
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectDot(position)
            }
        })
        // Marks the page already shown right away rather than waiting for the next page change.
        selectDot(pager.currentItem)
    }

    private fun selectDot(position: Int) {
        dots.forEachIndexed { index, dot ->
            val isSelected = index == position
            dot.layoutParams = dot.layoutParams.apply {
                // Example: with a size of 8dp and a factor of 2.5, the selected dot is 20dp wide
                // and the others 8dp, all 8dp high. toInt drops any fraction of a pixel.
                width = (if (isSelected) dotsSize * dotsWidthFactor else dotsSize).toInt()
                height = dotsSize.toInt()
            }
            // Tinting the mutated background changes only this dot, and a dot without a background
            // gets no colour.
            dot.background?.setTint(if (isSelected) selectedDotColor else dotsColor)
        }
    }
}
