/* Stand-in for MPAndroidChart's ValueFormatter (see components/Components.kt). */
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.components.AxisBase

abstract class ValueFormatter {
    open fun getAxisLabel(value: Float, axis: AxisBase?): String = value.toString()
}
