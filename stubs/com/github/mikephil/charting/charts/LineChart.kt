/* Stand-in for MPAndroidChart's LineChart (see components/Components.kt): draws one data set. */
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData

class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val legend = Legend()
    val description = Description()
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()
    var data: LineData? = null
    private val offsets = FloatArray(4)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setDoubleTapToZoomEnabled(enabled: Boolean) {}
    fun setScaleEnabled(enabled: Boolean) {}
    fun setAutoScaleMinMaxEnabled(enabled: Boolean) {}
    fun setViewPortOffsets(left: Float, top: Float, right: Float, bottom: Float) {
        offsets[0] = left; offsets[1] = top; offsets[2] = right; offsets[3] = bottom
    }
    fun notifyDataSetChanged() {}

    override fun onDraw(canvas: Canvas) {
        val set = data?.dataSet ?: return
        val axis = if (set.axisDependency == YAxis.AxisDependency.RIGHT) axisRight else axisLeft
        val left = offsets[0]; val top = offsets[1]
        val w = width - left - offsets[2]; val h = height - top - offsets[3]
        val xMin = xAxis.axisMinimum.takeIf { !it.isNaN() } ?: 0f
        val xMax = xAxis.axisMaximum.takeIf { !it.isNaN() } ?: (set.entryCount.toFloat() + xAxis.spaceMax)
        val yMin = axis.axisMinimum.takeIf { !it.isNaN() } ?: (set.entries.minOfOrNull { it.y } ?: 0f)
        val yMax = axis.axisMaximum.takeIf { !it.isNaN() } ?: (set.entries.maxOfOrNull { it.y } ?: 1f)
        fun px(x: Float) = left + w * (x - xMin) / (xMax - xMin).coerceAtLeast(1e-3f)
        fun py(y: Float) = top + h * (1 - (y - yMin) / (yMax - yMin).coerceAtLeast(1e-3f))
        if (axis.drawGridLines && axis.labelCount > 1) {
            paint.color = axis.gridColor; paint.strokeWidth = axis.gridLineWidth
            paint.textSize = axis.textSize * resources.displayMetrics.scaledDensity
            for (i in 0 until axis.labelCount) {
                val v = yMin + (yMax - yMin) * i / (axis.labelCount - 1)
                canvas.drawLine(left, py(v), left + w, py(v), paint)
                val label = axis.valueFormatter?.getAxisLabel(v, axis) ?: v.toInt().toString()
                paint.color = axis.textColor
                canvas.drawText(label, left + w - paint.measureText(label), py(v) + axis.yOffset, paint)
                paint.color = axis.gridColor
            }
        }
        paint.color = set.color; paint.strokeWidth = 2f
        set.entries.zipWithNext { a, b -> canvas.drawLine(px(a.x), py(a.y), px(b.x), py(b.y), paint) }
        paint.color = set.circleColor
        set.entries.forEach { canvas.drawCircle(px(it.x), py(it.y), set.circleRadius, paint) }
    }
}
