/*
 * Stand-in for MPAndroidChart (not served by the registries here): only the members the live test
 * screen calls. LineChart draws its data set's points (circles, and the line in the set's colour)
 * within the axes' ranges, with the right axis' grid lines and labels.
 */
package com.github.mikephil.charting.components

open class ComponentBase {
    var isEnabled = true
    var textColor = 0
    var textSize = 10f
    var yOffset = 0f
}

open class AxisBase : ComponentBase() {
    var spaceMax = 0f
    var spaceMin = 0f
    var axisMinimum = Float.NaN
    var axisMaximum = Float.NaN
    var gridColor = 0xFFCCCCCC.toInt()
    var gridLineWidth = 1f
    var labelCount = 6
        private set
    var valueFormatter: com.github.mikephil.charting.formatter.ValueFormatter? = null
    internal var drawGridLines = true

    fun setDrawGridLines(enabled: Boolean) { drawGridLines = enabled }
    fun setDrawAxisLine(enabled: Boolean) {}
    fun setDrawLabels(enabled: Boolean) {}
    fun setLabelCount(count: Int) { labelCount = count }
}

class XAxis : AxisBase()

class YAxis : AxisBase() {
    enum class AxisDependency { LEFT, RIGHT }
    enum class YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }
    var position = YAxisLabelPosition.OUTSIDE_CHART
}

class Legend : ComponentBase()
class Description : ComponentBase()
