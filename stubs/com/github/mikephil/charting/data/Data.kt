/* Stand-in for MPAndroidChart's data classes (see components/Components.kt). */
package com.github.mikephil.charting.data

import com.github.mikephil.charting.components.YAxis

open class Entry(val x: Float, val y: Float)

class LineDataSet(private val values: MutableList<Entry>, val label: String) {
    var color = 0
    var valueTextColor = 0
    var circleRadius = 8f
    var isHighlightEnabled = true
    var axisDependency = YAxis.AxisDependency.LEFT
    var circleColor = 0
        private set
    val entryCount get() = values.size
    val entries: List<Entry> get() = values

    fun setCircleColor(color: Int) { circleColor = color }
    fun setDrawCircleHole(enabled: Boolean) {}
    fun setDrawValues(enabled: Boolean) {}
    fun clear() = values.clear()
    fun addEntryOrdered(e: Entry) {
        val i = values.indexOfFirst { it.x > e.x }
        if (i < 0) values.add(e) else values.add(i, e)
    }
    fun notifyDataSetChanged() {}
}

class LineData(val dataSet: LineDataSet) {
    fun notifyDataChanged() {}
}
