/*
 * Draws a circular progress ring in onDraw, using values read once from XML in init. onSizeChanged
 * has to run before any drawing, because it fits a square arc box inside the padding and builds
 * the gradient shaders from that box. Each onDraw paints the background ring, its outline, the
 * progress arc, a thin line over the arc and a dot at its end, in that order so later parts sit on
 * top. Setting progress or progressMax redraws the view. In indeterminate mode, a ValueAnimator
 * started on attach rotates startAngle and draws a fixed 90 degree arc.
 */
package no.calnovan.pro.ui.custom

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import no.calnovan.pro.R
import no.calnovan.pro.util.ext.getCompatColor
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Circular progress of a running procedure: a background ring with a thin outline, the progress
 * arc over it (one colour, or a gradient from a start to an end colour), a line along the arc and a
 * dot at its end. Attributes: styleable ProcedureProgressBar; unset colours and widths come from
 * the procedureProgressBar* colours and the progress* dimens.
 *
 * The direction attributes are plain integers: progress_direction 0 = clockwise, 1 = counter-
 * clockwise; *_color_direction 0 = left to right, 1 = right to left, 2 = top to bottom,
 * 3 = bottom to top.
 */
class ProcedureProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** In the units of [progressMax] (percent by default); kept within 0..progressMax. */
    var progress: Float = 0f
        set(value) {
            // Clamped on every write: with a max of 100, 120 becomes 100 and -5 becomes 0.
            // invalidate then schedules a redraw.
            field = value.coerceIn(0f, progressMax)
            invalidate()
        }

    var progressMax: Float = DEFAULT_MAX
        set(value) {
            // A zero or negative max falls back to 100, so the sweep never divides by zero.
            // Re-setting progress clamps it to the new max, so progress 80 with a max of 50
            // becomes 50.
            field = if (value > 0f) value else DEFAULT_MAX
            progress = progress
        }

    private val progressDirection: Int
    private val indeterminateMode: Boolean
    private val roundBorder: Boolean
    /**
     * A var because the indeterminate animator overwrites it on every frame, and once that runs
     * the value from XML is lost.
     */
    private var startAngle: Float

    private val progressColor: Int
    private val progressColorStart: Int
    private val progressColorEnd: Int
    private val progressColorDirection: Int
    private val progressWidth: Float
    private val onTopLineColor: Int

    private val backgroundColor: Int
    private val backgroundColorStart: Int
    private val backgroundColorEnd: Int
    private val backgroundColorDirection: Int
    private val backgroundWidth: Float
    private val backgroundStrokeColor: Int

    /**
     * The line drawn over the arc and the outline of the ring share this width.
     */
    private val onTopLineWidth = resources.getDimension(R.dimen.progressOnTopLineWidth)
    /**
     * Diameter of the end dot, which is also counted in the inset so the dot is not clipped.
     */
    private val currentCircleWidth = resources.getDimension(R.dimen.progressCurrentCircleWidth)

    /**
     * The paints are kept as fields so onDraw allocates nothing, and only their widths and colours
     * are set on each frame.
     */
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    /**
     * Empty until onSizeChanged runs, and gradient returns null while it is empty.
     */
    private val arcBounds = RectF()
    private var indeterminateAnimator: ValueAnimator? = null

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.ProcedureProgressBar, defStyleAttr, 0)
        try {
            // progressMax is read before progress so that the progress setter clamps against the
            // max from XML and not the default.
            progressMax = attributes.getFloat(R.styleable.ProcedureProgressBar_progress_max, DEFAULT_MAX)
            progress = attributes.getFloat(R.styleable.ProcedureProgressBar_progress, 0f)
            progressDirection = attributes.getInt(R.styleable.ProcedureProgressBar_progress_direction, DIRECTION_CLOCKWISE)
            indeterminateMode = attributes.getBoolean(R.styleable.ProcedureProgressBar_indeterminate_mode, false)
            roundBorder = attributes.getBoolean(R.styleable.ProcedureProgressBar_round_border, true)
            startAngle = attributes.getFloat(R.styleable.ProcedureProgressBar_start_angle, DEFAULT_START_ANGLE)

            progressColor = attributes.getColor(R.styleable.ProcedureProgressBar_progressbar_color,
                context.getCompatColor(R.color.procedureProgressBarIndicatorEndColor))
            // If progressbar_color is set, start and end default to it, which gives one colour and
            // no shader. Otherwise they default to the two indicator colours and the arc becomes a
            // gradient.
            val singleProgressColor = attributes.hasValue(R.styleable.ProcedureProgressBar_progressbar_color)
            progressColorStart = attributes.getColor(R.styleable.ProcedureProgressBar_progressbar_color_start,
                if (singleProgressColor) progressColor else context.getCompatColor(R.color.procedureProgressBarIndicatorStartColor))
            progressColorEnd = attributes.getColor(R.styleable.ProcedureProgressBar_progressbar_color_end,
                if (singleProgressColor) progressColor else context.getCompatColor(R.color.procedureProgressBarIndicatorEndColor))
            progressColorDirection = attributes.getInt(R.styleable.ProcedureProgressBar_progressbar_color_direction, GRADIENT_LEFT_TO_RIGHT)
            progressWidth = attributes.getDimension(R.styleable.ProcedureProgressBar_progressbar_width,
                resources.getDimension(R.dimen.progressDefaultStrokeWidth))
            onTopLineColor = attributes.getColor(R.styleable.ProcedureProgressBar_progressbar_on_top_line_color,
                context.getCompatColor(R.color.procedureProgressBarIndicatorLineColor))

            backgroundColor = attributes.getColor(R.styleable.ProcedureProgressBar_background_progressbar_color,
                context.getCompatColor(R.color.procedureProgressBarBackground))
            // Start and end default to backgroundColor, so the background gets no shader unless
            // one of them is set.
            backgroundColorStart = attributes.getColor(R.styleable.ProcedureProgressBar_background_progressbar_color_start, backgroundColor)
            backgroundColorEnd = attributes.getColor(R.styleable.ProcedureProgressBar_background_progressbar_color_end, backgroundColor)
            backgroundColorDirection = attributes.getInt(R.styleable.ProcedureProgressBar_background_progressbar_color_direction, GRADIENT_LEFT_TO_RIGHT)
            backgroundWidth = attributes.getDimension(R.styleable.ProcedureProgressBar_background_progressbar_width,
                resources.getDimension(R.dimen.progressDefaultBackgroundWidth))
            backgroundStrokeColor = attributes.getColor(R.styleable.ProcedureProgressBar_background_stroke_color,
                context.getCompatColor(R.color.procedureProgressBarStroke))
        } finally {
            // Runs in finally, so the TypedArray is given back even if a read throws.
            attributes.recycle()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The widest of the drawn parts must fit inside the view.
        val inset = maxOf(progressWidth, backgroundWidth, currentCircleWidth) / 2
        // Example: a 200x120 view with no padding gives size 120, left 40 and top 0. With a widest
        // part of 12 the inset is 6, so the box spans from 46,6 to 154,114.
        val size = min(w - paddingLeft - paddingRight, h - paddingTop - paddingBottom).toFloat()
        val left = paddingLeft + (w - paddingLeft - paddingRight - size) / 2
        val top = paddingTop + (h - paddingTop - paddingBottom - size) / 2
        arcBounds.set(left + inset, top + inset, left + size - inset, top + size - inset)

        // The shaders are rebuilt here because their coordinates come from arcBounds. A null
        // shader means onDraw sets a flat colour instead.
        backgroundPaint.shader = gradient(backgroundColorStart, backgroundColorEnd, backgroundColorDirection)
        progressPaint.shader = gradient(progressColorStart, progressColorEnd, progressColorDirection)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        backgroundPaint.strokeWidth = backgroundWidth
        // A shader overrides the paint colour, so the colour is only set when there is no shader.
        if (backgroundPaint.shader == null) backgroundPaint.color = backgroundColor
        canvas.drawArc(arcBounds, 0f, 360f, false, backgroundPaint)

        strokePaint.strokeWidth = onTopLineWidth
        strokePaint.color = backgroundStrokeColor
        canvas.drawArc(arcBounds, 0f, 360f, false, strokePaint)

        // Example: progress 25 of 100 gives 90 degrees, and counter-clockwise turns it into -90,
        // which drawArc sweeps the other way.
        val sweep = (if (indeterminateMode) INDETERMINATE_SWEEP else 360f * progress / progressMax) *
                if (progressDirection == DIRECTION_COUNTER_CLOCKWISE) -1 else 1
        // At zero progress only the ring and its outline are drawn, with no arc, line or dot.
        if (sweep == 0f) return

        // A round cap extends each end of the arc by half the stroke width.
        val cap = if (roundBorder) Paint.Cap.ROUND else Paint.Cap.BUTT
        progressPaint.strokeWidth = progressWidth
        progressPaint.strokeCap = cap
        if (progressPaint.shader == null) progressPaint.color = progressColor
        // Canvas angles start at 3 o'clock and grow clockwise, so the default of 270 starts the
        // arc at the top.
        canvas.drawArc(arcBounds, startAngle, sweep, false, progressPaint)

        linePaint.strokeWidth = onTopLineWidth
        linePaint.strokeCap = cap
        linePaint.color = onTopLineColor
        canvas.drawArc(arcBounds, startAngle, sweep, false, linePaint)

        // The dot marks where the progress currently ends.
        val endAngle = Math.toRadians((startAngle + sweep).toDouble())
        // The radius reaches the centre line of the stroke, so the dot sits in the middle of the
        // arc. For example, a start of 270 plus a sweep of 90 ends at 360 degrees, the 3 o'clock
        // point, where cos is 1 and sin is 0.
        val radius = arcBounds.width() / 2
        // The dot uses the end colour whether or not a gradient is drawn.
        circlePaint.color = progressColorEnd
        canvas.drawCircle(
            arcBounds.centerX() + radius * cos(endAngle).toFloat(),
            arcBounds.centerY() + radius * sin(endAngle).toFloat(),
            currentCircleWidth / 2,
            circlePaint
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // indeterminateMode is fixed after init, so this choice only depends on how the view was
        // inflated.
        if (indeterminateMode) {
            // Without a known progress the arc keeps turning.
            indeterminateAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
                // One full turn every 1.5 seconds, with a linear interpolator so the speed stays
                // even.
                duration = INDETERMINATE_ROTATION_MILLIS
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                addUpdateListener {
                    // Only the start moves on each frame, and the arc keeps the fixed
                    // INDETERMINATE_SWEEP.
                    startAngle = it.animatedValue as Float
                    invalidate()
                }
                start()
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling ends the infinite repeat so a detached view is no longer invalidated, and a
        // later attach starts a new animator.
        indeterminateAnimator?.cancel()
        indeterminateAnimator = null
        super.onDetachedFromWindow()
    }

    private fun gradient(startColor: Int, endColor: Int, direction: Int): Shader? {
        // Equal colours, or a box that is not yet sized, give no shader, so onDraw falls back to a
        // plain colour.
        if (startColor == endColor || arcBounds.isEmpty) return null
        // Each case places the start and end points along one edge, so the colour is constant
        // across the other axis. Any direction other than 1 to 3 means left to right.
        val (x0, y0, x1, y1) = when (direction) {
            GRADIENT_RIGHT_TO_LEFT -> listOf(arcBounds.right, arcBounds.top, arcBounds.left, arcBounds.top)
            GRADIENT_TOP_TO_BOTTOM -> listOf(arcBounds.left, arcBounds.top, arcBounds.left, arcBounds.bottom)
            GRADIENT_BOTTOM_TO_TOP -> listOf(arcBounds.left, arcBounds.bottom, arcBounds.left, arcBounds.top)
            else -> listOf(arcBounds.left, arcBounds.top, arcBounds.right, arcBounds.top)
        }
        return LinearGradient(x0, y0, x1, y1, startColor, endColor, Shader.TileMode.CLAMP)
    }

    private companion object {
        const val DEFAULT_MAX = 100f
        const val DEFAULT_START_ANGLE = 270f

        const val DIRECTION_CLOCKWISE = 0
        const val DIRECTION_COUNTER_CLOCKWISE = 1

        const val GRADIENT_LEFT_TO_RIGHT = 0
        const val GRADIENT_RIGHT_TO_LEFT = 1
        const val GRADIENT_TOP_TO_BOTTOM = 2
        const val GRADIENT_BOTTOM_TO_TOP = 3

        const val INDETERMINATE_SWEEP = 90f
        const val INDETERMINATE_ROTATION_MILLIS = 1_500L
    }
}
