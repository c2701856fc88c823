/*
 * Draws a sweeping ECG trace over a paper-style grid. Samples pushed through showNextEcgSamples
 * pass through a relay to the main thread, where drawNextEcgSample adds each one to the front
 * curve and invalidates the view. When the front curve fills the width, it becomes the back curve
 * and a new sweep starts at the left edge. For each new sample, the back curve then loses its
 * oldest sample and shifts one step right, so the old trace is erased about 30 samples ahead of
 * the new one. The Y scale stays symmetric around zero, and grid geometry comes from the first
 * non-zero size.
 */
package no.calnovan.pro.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Shader
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlin.math.min

import no.calnovan.pro.R
import no.calnovan.pro.util.ext.dpToPx
import no.calnovan.pro.util.ext.getCompatColor

class EcgCurveView : View {

    /**
     * Serialized so that accept may be called from several threads. A PublishRelay keeps no
     * backlog, so samples pushed while nothing subscribes (before attach or after detach) are
     * lost.
     */
    private val ecgSamplesRelay = PublishRelay.create<Double>().toSerialized()
    private var ecgSamplesDisposable: Disposable? = null

    /**
     * Pixel gap kept free above and below the curve; the constructor replaces it with the
     * verticalPadding attribute.
     */
    private var yAxisDrawPaddingPx = dpToPx(context, Y_AXIS_DRAW_PADDING_DP)

    /**
     * Pixel bounds of the grid and curve area, set in onSizeChanged; with every padding constant
     * at 0 they cover the whole view.
     */
    private var xAxisDrawMinValue = 0f
    private var xAxisDrawMaxValue = 0f

    private var yAxisDrawMinValue = 0f
    private var yAxisDrawMaxValue = 0f

    // Mathematical min and max value of overall Y axis.
    // This variable will change during execution. It represents dynamic range of overall measurement.
    private var yAxisMathMinValue = 0f
    /**
     * updateYAxisRangeValues always sets these as a pair with min = -max, so the scale is centered
     * on zero.
     */
    private var yAxisMathMaxValue = 0f

    // Mathematical min and max value of shown Y axis only.
    // This variable will change during execution. It represents dynamic range of just shown ECG samples (on front sheet).
    private var shownSamplesYAxisMathMinValue = 0f
    /**
     * Reset to 0 at each wrap, so they span only the samples added to the current sweep.
     */
    private var shownSamplesYAxisMathMaxValue = 0f

    private val gridSmallStrokeWidth = dpToPx(context, 0.2f)
    private val gridBigStrokeWidth= dpToPx(context, 0.5f)
    private val ecgCurveStrokeWidth = dpToPx(context, 2f)
    /**
     * Horizontal distance between neighbouring samples, and also how far the back curve moves
     * right for each new sample.
     */
    private val xAxisTimeStepPx = dpToPx(context, X_AXIS_STEP_DP)
    private val endPointRadius = dpToPx(context, 6F)
    private val backEcgCurvePath = Path()
    private val frontEcgCurvePath = Path()
    private val backEcgCurvePathFadeShaderLength = dpToPx(context, 80f)
    /**
     * Current sweep, drawn from the left edge; it grows by one per sample until it reaches
     * ecgSamplesMaxToDrawCount.
     */
    private val frontEcgSamples = arrayListOf<Double>()
    private val debugTextBounds = Rect()

    private val gridSmallCellsPaint =
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply {
            strokeWidth = gridSmallStrokeWidth
            style = Paint.Style.STROKE
            color = context.getCompatColor(R.color.ecgCurveGrid)
        }

    private val gridBigCellsPaint =
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply {
            strokeWidth = gridBigStrokeWidth
            style = Paint.Style.STROKE
            color = context.getCompatColor(R.color.ecgCurveGrid)
        }

    private val ecgCurvePaint =
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply {
            strokeWidth = ecgCurveStrokeWidth
            style = Paint.Style.STROKE
            color = context.getCompatColor(R.color.ecgGraphLine)
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }

    private val endPointPaint =
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply {
            color = context.getCompatColor(R.color.ecgGraphGrid)
            style = Paint.Style.FILL
        }

    /**
     * Runs from color 0 (fully transparent) at local x 0 to the curve color at the fade length,
     * then stays solid (CLAMP). Because the back curve is drawn on a translated canvas, its
     * leading 80 dp fades in.
     */
    private val backEcgCurvePathFadeShader =
        LinearGradient(0f, 0f, backEcgCurvePathFadeShaderLength, 0f, 0, ecgCurvePaint.color, Shader.TileMode.CLAMP)

    private val gridCellXAxisSizePx = dpToPx(context, GRID_CELL_X_AXIS_SIZE_DP)
    private val gridCellYAxisSizePx = dpToPx(context, GRID_CELL_Y_AXIS_SIZE_DP)

    private val gridBigCellXAxisSizePx = gridCellXAxisSizePx * GRID_SMALL_CELLS_IN_BIG_CELL_COUNT
    private val gridBigCellYAxisSizePx = gridCellYAxisSizePx * GRID_SMALL_CELLS_IN_BIG_CELL_COUNT

    private val debugTextPaint =
        TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG).apply {
            color = context.getCompatColor(R.color.black)
            textSize = dpToPx(context, DEBUG_TEXT_SIZE_DP)
        }

    private var gridHeight = 0
    private var gridWidth = 0

    private var gridHalfHeight = 0
    private var gridCenterY = 0

    private var gridHalfHeightSmallHorizontalLinesCount = 0
    private var gridBigVerticalLinesCount = 0

    private var gridHalfHeightBigHorizontalLinesCount = 0
    private var gridSmallVerticalLinesCount = 0

    /**
     * Samples per sweep; it stays 0 until the first sized onSizeChanged.
     */
    private var ecgSamplesMaxToDrawCount = 0

    /**
     * Previous sweep, still shown to the right of the front curve; null until the first wrap.
     */
    private var backEcgSamples: List<Double>? = null
    /**
     * X shift that keeps the back curve's remaining samples where they were drawn as the front;
     * each dropped head sample adds one step.
     */
    private var backEcgSamplesXAxisOffset = 0f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The attribute is read as dp and defaults to 16.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.EcgCurveView)
        try {
            yAxisDrawPaddingPx = dpToPx(context, typedArray.getFloat(R.styleable.EcgCurveView_verticalPadding, Y_AXIS_DRAW_PADDING_DP))
        } finally {
            typedArray.recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Samples are delivered on the main thread because drawNextEcgSample changes view state
        // and calls invalidate.
        ecgSamplesDisposable = ecgSamplesRelay
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { ecgSample -> drawNextEcgSample(ecgSample) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops delivery; samples pushed after this are dropped by the relay.
        ecgSamplesDisposable?.dispose()
        ecgSamplesDisposable = null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Grid geometry is computed only once, on the first non-empty size.
        if (oldw != 0 || oldh != 0 || w == 0 || h == 0) {
            return
        }

        xAxisDrawMinValue = 0f + LEFT_PADDING
        xAxisDrawMaxValue = (measuredWidth - RIGHT_PADDING).toFloat()

        yAxisDrawMinValue = 0f + TOP_PADDING
        yAxisDrawMaxValue = (measuredHeight - BOTTOM_PADDING).toFloat()

        gridWidth = (xAxisDrawMaxValue - xAxisDrawMinValue).toInt()
        gridHeight = (yAxisDrawMaxValue - yAxisDrawMinValue).toInt()
        gridHalfHeight = gridHeight / 2
        gridCenterY = (yAxisDrawMinValue + gridHalfHeight).toInt()

        // Cell sizes are cut to whole pixels before dividing. For example, 4 dp at density 2.75 is
        // 11 px, so a half height of 300 px gives 27 small lines on each side of the center.
        gridHalfHeightSmallHorizontalLinesCount = gridHalfHeight / gridCellYAxisSizePx.toInt()
        gridSmallVerticalLinesCount = gridWidth / gridCellXAxisSizePx.toInt()

        gridHalfHeightBigHorizontalLinesCount = gridHalfHeight / gridBigCellYAxisSizePx.toInt()
        gridBigVerticalLinesCount = gridWidth / gridBigCellXAxisSizePx.toInt()
        // Example: 1080 px wide with a step of 0.39 dp × 2.75 = 1.0725 px gives 1006 samples per
        // sweep.
        ecgSamplesMaxToDrawCount = ((xAxisDrawMaxValue - xAxisDrawMinValue) / xAxisTimeStepPx).toInt()
    }

    /**
     * Each value is pushed on its own, so each one becomes a separate main-thread step with its
     * own invalidate.
     */
    fun showNextEcgSamples(samples: DoubleArray) {
        samples.forEach {
            ecgSamplesRelay.accept(it)
        }
    }

    private fun drawNextEcgSample(ecgSample: Double) {
        // The overall range is widened before the wrap check, so the new sample fits whichever
        // branch follows.
        updateYAxisRangeValues(ecgSample)

        // Wrap to a new sweep. While the max count is still 0 (no size yet), this is true for
        // every sample.
        if (frontEcgSamples.size >= ecgSamplesMaxToDrawCount) {
            // The scale shrinks to the range of the sweep just finished, then widens again if the
            // new sample lies outside it.
            yAxisMathMinValue = shownSamplesYAxisMathMinValue
            yAxisMathMaxValue = shownSamplesYAxisMathMaxValue
            updateYAxisRangeValues(ecgSample)

            shownSamplesYAxisMathMinValue = 0f
            shownSamplesYAxisMathMaxValue = 0f

            // The copy is needed because frontEcgSamples is cleared and reused just below.
            backEcgSamples = frontEcgSamples.toMutableList()
            backEcgSamplesXAxisOffset = 0f

            frontEcgSamples.clear()
            // Drops up to 30 head samples and moves the rest right by the same number of steps,
            // leaving a gap ahead of the new sweep.
            backEcgSamples?.let { ecgSamples ->
                val removeCount = min(ECG_BACK_SAMPLES_OFFSET_REMOVE_COUNT, ecgSamples.size)
                if (removeCount > 0) {
                    backEcgSamples = ecgSamples.drop(removeCount)
                    backEcgSamplesXAxisOffset += (xAxisTimeStepPx * removeCount)
                }
            }
        }

        // Also runs right after a wrap. The oldest back sample is removed and the curve shifts one
        // step, so the gap stays about 30 samples wide. Once the list is empty it stays non-null
        // and only the offset keeps growing.
        backEcgSamples?.let { backEcgSamples ->
            backEcgSamplesXAxisOffset += xAxisTimeStepPx
            if (backEcgSamples.isNotEmpty()) {
                this.backEcgSamples = backEcgSamples.drop(1)
            }
        }

        frontEcgSamples.add(ecgSample)
        // The per-sweep range becomes the overall scale at the next wrap.
        updateShownSamplesYAxisRangeValues(ecgSample)

        invalidate()
    }

    private fun updateYAxisRangeValues(ecgSample: Double) {
        val ecgSampleFloat = ecgSample.toFloat()

        // Each new extreme sets both bounds to ± its value. Example: -5 gives -5..5, a later 3
        // changes nothing, and 7 gives -7..7.
        if (ecgSample < yAxisMathMinValue) {
            yAxisMathMinValue = ecgSampleFloat
            yAxisMathMaxValue = -ecgSampleFloat
        }
        if (ecgSample > yAxisMathMaxValue) {
            yAxisMathMaxValue = ecgSampleFloat
            yAxisMathMinValue = -ecgSampleFloat
        }
    }

    private fun updateShownSamplesYAxisRangeValues(ecgSample: Double) {
        val ecgSampleFloat = ecgSample.toFloat()

        // Same symmetric rule as updateYAxisRangeValues, applied only to the current sweep.
        if (ecgSample < shownSamplesYAxisMathMinValue) {
            shownSamplesYAxisMathMinValue = ecgSampleFloat
            shownSamplesYAxisMathMaxValue = -ecgSampleFloat
        }
        if (ecgSample > shownSamplesYAxisMathMaxValue) {
            shownSamplesYAxisMathMaxValue = ecgSampleFloat
            shownSamplesYAxisMathMinValue = -ecgSampleFloat
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawOnCanvas(canvas)
    }

    private fun drawOnCanvas(canvas: Canvas) {
        // Drawing order sets stacking: grid at the bottom, then the back curve, then the front
        // curve with its end point on top.
        drawGrid(canvas)
        backEcgSamples?.let { ecgSamples ->
            drawEcgSamples(canvas, backEcgCurvePath, ecgCurvePaint, backEcgCurvePathFadeShader, ecgSamples, backEcgSamplesXAxisOffset, false)
        }
        // Passing null clears the fade shader that the back draw left on the shared ecgCurvePaint.
        drawEcgSamples(canvas, frontEcgCurvePath, ecgCurvePaint, null, frontEcgSamples, 0f, true)
        drawDebugInfo(canvas)
    }

    /**
     * The upward loops start at 0 and the downward ones at 1, so the center line is drawn only
     * once.
     */
    private fun drawGrid(canvas: Canvas) {
        // Drawing small cells.
        (0..gridHalfHeightSmallHorizontalLinesCount).forEach { smallHorizontalLinesDrawId ->
            drawHorizontalLine(canvas, gridSmallCellsPaint, gridCenterY.minus(smallHorizontalLinesDrawId * gridCellYAxisSizePx))
        }
        (1..gridHalfHeightSmallHorizontalLinesCount).forEach { smallHorizontalLinesDrawId ->
            drawHorizontalLine(canvas, gridSmallCellsPaint, gridCenterY.plus(smallHorizontalLinesDrawId * gridCellYAxisSizePx))
        }
        (0..gridSmallVerticalLinesCount).forEach { smallVerticalLinesDrawId ->
            drawVerticalLine(canvas, gridSmallCellsPaint, xAxisDrawMinValue + smallVerticalLinesDrawId * gridCellXAxisSizePx)
        }

        // Drawing big cells.
        (0..gridHalfHeightBigHorizontalLinesCount).forEach { bigHorizontalLinesDrawId ->
            drawHorizontalLine(canvas, gridBigCellsPaint, gridCenterY - bigHorizontalLinesDrawId * gridBigCellYAxisSizePx)
        }
        (1..gridHalfHeightBigHorizontalLinesCount).forEach { bigHorizontalLinesDrawId ->
            drawHorizontalLine(canvas, gridBigCellsPaint, gridCenterY + bigHorizontalLinesDrawId * gridBigCellYAxisSizePx)
        }
        (0..gridBigVerticalLinesCount).forEach { bigVerticalLinesDrawId ->
            drawVerticalLine(canvas, gridBigCellsPaint, xAxisDrawMinValue + bigVerticalLinesDrawId * gridBigCellXAxisSizePx)
        }
    }

    private fun drawEcgSamples(
        canvas: Canvas,
        curvePath: Path,
        curvePaint: Paint,
        paintShader: Shader?,
        ecgSamples: List<Double>,
        xAxisTimeOffset: Float,
        isDrawEndPoint: Boolean
    ) {
        // Returns before save, so no unbalanced restore is needed.
        if (ecgSamples.isEmpty()) return
        var ecgCurveEndX = 0f
        var ecgCurveEndY = 0f

        canvas.save()
        canvas.translate(xAxisTimeOffset, 0f)
        // The shader is set on every call because the paint is shared by both curves.
        curvePaint.shader = paintShader
        curvePath.apply {
            // The path is reused between frames; rewind clears its contours.
            rewind()
            // Sample 0 starts at the left edge in translated coordinates; each next sample is one
            // step further right.
            ecgCurveEndX = xAxisDrawMinValue
            ecgCurveEndY = calculateDrawYValue(ecgSamples[0].toFloat())
            moveTo(ecgCurveEndX, ecgCurveEndY)
            (1 until ecgSamples.size).forEach { index ->
                ecgCurveEndX += xAxisTimeStepPx
                ecgCurveEndY = calculateDrawYValue(ecgSamples[index].toFloat())

                lineTo(ecgCurveEndX, ecgCurveEndY)
            }
        }
        canvas.drawPath(curvePath, curvePaint)
        // Only the front curve marks its newest sample with a filled dot.
        if (isDrawEndPoint) {
            canvas.drawCircle(ecgCurveEndX, ecgCurveEndY, endPointRadius, endPointPaint)
        }
        // Undoes the translate so that later drawing uses view coordinates.
        canvas.restore()
    }

    private fun drawHorizontalLine(canvas: Canvas, paint: Paint, drawValue: Float) {
        canvas.drawLine(
            xAxisDrawMinValue,
            drawValue,
            xAxisDrawMaxValue,
            drawValue,
            paint
        )
    }

    private fun drawVerticalLine(canvas: Canvas, paint: Paint, drawValue: Float) {
        canvas.drawLine(
            drawValue,
            yAxisDrawMinValue,
            drawValue,
            yAxisDrawMaxValue,
            paint
        )
    }

    // Converts actual math value of Y axis (overall math value) to coordinate system where 0 is at
    // top of the view and measuredHeight is at the bottom.
    private fun calculateDrawYValue(mathValue: Float): Float {
        // Before any non-zero sample both bounds are 0; without this check the division below
        // would be by zero, so the curve is drawn on the vertical center.
        if (yAxisMathMinValue == yAxisMathMaxValue) return (yAxisDrawMinValue + yAxisDrawMaxValue) / 2
        // Linear map of min to the bottom minus padding and max to the top plus padding. Example:
        // top 0, bottom 400, padding 44, range -2..2, value 1 → 356 − 3 × 312 / 4 = 122.
        return yAxisDrawMaxValue - yAxisDrawPaddingPx - (yAxisMathMinValue - mathValue) * (yAxisDrawMaxValue - yAxisDrawPaddingPx - (yAxisDrawMinValue + yAxisDrawPaddingPx)) / (yAxisMathMinValue - yAxisMathMaxValue)
    }

    private fun drawDebugInfo(canvas: Canvas) {}
}

/**
 * Number of back samples removed at each wrap, which sets the gap between the new and old trace.
 */
private const val ECG_BACK_SAMPLES_OFFSET_REMOVE_COUNT = 30

private const val TOP_PADDING = 0

private const val RIGHT_PADDING = 0

private const val BOTTOM_PADDING = 0

private const val LEFT_PADDING = 0

// Padding for both top and bottom.
private const val Y_AXIS_DRAW_PADDING_DP = 16f

// Represents measureDraw value of one unit on X axis. Used to convert X axis math values to X axis
// draw values.
private const val X_AXIS_STEP_DP = 0.39f

/**
 * A big grid cell spans 5 × 5 small cells.
 */
private const val GRID_SMALL_CELLS_IN_BIG_CELL_COUNT = 5
private const val GRID_CELL_X_AXIS_SIZE_DP = 4f
private const val GRID_CELL_Y_AXIS_SIZE_DP = 4f

private const val DEBUG_TEXT_SIZE_DP = 16f
private const val DEBUG_MODE = false
