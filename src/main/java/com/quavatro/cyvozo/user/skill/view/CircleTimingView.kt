/*
 * Draws a timer ring: an optional full background circle and a progress arc whose sweep grows to
 * 360 degrees as a linear ValueAnimator moves progress from 0 to max over totalSeconds. Sizes,
 * colors and the start angle are read from styled attributes once in init, which also builds the
 * animator. Its update and start/end listeners are attached in onAttachedToWindow and removed in
 * onDetachedFromWindow, so progress updates and callbacks reach the view only while it is
 * attached.
 */
package com.quavatro.cyvozo.user.skill.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import app.util2.DensityUtils
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.styleable
import com.quavatro.cyvozo.logger.IKLog

class CircleTimingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var onStartListener: (() -> Unit)? = null
    var onFinishListener: (() -> Unit)? = null

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var circleRect = RectF()
    private var progressRect = RectF()

    private var progress: Float = 0f
    var max: Int = 0
    var totalSeconds: Int = 0
    var start: Int = 0

    var startAngle: Float = 0f
    var circleRadius: Float = 0f
    var progressRadius: Float = 0f
    var circleStrokeWidth: Float = 0f
    var progroessStorkeWidth: Float = 0f
    var circleColor: Int = 0
    var progressColor: Int = 0
    /**
     * Built once in init from max and totalSeconds, so changing those properties later does not
     * change its range or duration.
     */
    private val animator: ValueAnimator?

    init {
        // Attributes are read by their index in the CircleTimingView styleable
        val array = context.obtainStyledAttributes(attrs, styleable.CircleTimingView)
        max = array.getInteger(3, 60)
        totalSeconds = array.getInteger(9, max)
        start = array.getInteger(8, 0)
        startAngle = array.getFloat(4, -90f)
        circleRadius = array.getDimension(1, 0f)
        progressRadius = array.getDimension(
            6, DensityUtils.dpToPxInt(30).toFloat()
        )
        circleStrokeWidth =
            array.getDimension(2, 0f)
        progroessStorkeWidth = array.getDimension(
            7, DensityUtils.dpToPxInt(2).toFloat()
        )
        circleColor = array.getColor(
            0,
            ContextCompat.getColor(context, R.color.h_)
        )
        progressColor = array.getColor(
            5,
            ContextCompat.getColor(context, R.color.cc)
        )
        array.recycle()
        circlePaint.color = circleColor
        circlePaint.style = Paint.Style.STROKE
        progressPaint.color = progressColor
        progressPaint.style = Paint.Style.STROKE
        circlePaint.strokeWidth = circleStrokeWidth
        progressPaint.strokeWidth = progroessStorkeWidth
        // Progress runs linearly from 0 to max over totalSeconds
        animator = ValueAnimator.ofFloat(0f, max.toFloat())
        animator?.interpolator = LinearInterpolator()
        // With the defaults, max 60 and totalSeconds equal to max, the duration is 60000 ms.
        animator?.duration = totalSeconds * 1000L
    }

    @Synchronized
    fun startTiming() {
        (animator as? ValueAnimator)?.let {
            // An animator that has already started is left alone, so repeated calls do not restart
            // the count.
            if (it.isStarted) return
            progress = 0f
            it.start()
        }
    }

    @Synchronized
    fun stopTiming() {
        (animator as? ValueAnimator)?.let {
            if (it.isRunning) {
                // end() jumps the value to max and fires the end callback, so onFinishListener is
                // also called on a stop; the reset to 0 shows on the next draw.
                it.end()
                progress = 0f
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        IKLog.d("CircleTimingView - onAttachedToWindow")
        // Listeners are registered on each attach and cleared on detach, so they do not pile up
        // over attach and detach cycles.
        animator?.addUpdateListener { animation: ValueAnimator ->
            progress = animation.animatedValue as? Float ?: 0f
            postInvalidate()
        }
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                onStartListener?.invoke()
            }

            override fun onAnimationEnd(p0: Animator) {
                onFinishListener?.invoke()
            }

            override fun onAnimationCancel(p0: Animator) {

            }

            override fun onAnimationRepeat(p0: Animator) {

            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        IKLog.d("CircleTimingView - onDetachedFromWindow")
        animator?.removeAllListeners()
        animator?.removeAllUpdateListeners()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // cr is half the smaller side and is also used as the center coordinate, so both circles
        // sit centered in the top-left square; a 200x300 view gives center (100, 100).
        val cr = width.coerceAtMost(height) / 2f
        if (circleRadius > 0f) {
            // The rect is inset by half the stroke so the stroke's outer edge lands on the radius:
            // radius 60 and stroke 4 give a half-size of 58, with the stroke spanning 56 to 60.
            circleRect.set(
                cr - (circleRadius - circleStrokeWidth / 2f),
                cr - (circleRadius - circleStrokeWidth / 2f),
                cr + (circleRadius - circleStrokeWidth / 2f),
                cr + (circleRadius - circleStrokeWidth / 2f)
            )
            canvas?.drawArc(circleRect, startAngle, 360f, false, circlePaint)
        }
        progressRect.set(
            cr - (progressRadius - progroessStorkeWidth / 2f),
            cr - (progressRadius - progroessStorkeWidth / 2f),
            cr + (progressRadius - progroessStorkeWidth / 2f),
            cr + (progressRadius - progroessStorkeWidth / 2f)
        )
        // The sweep is the fraction of max times 360, clockwise from startAngle; progress 15 of
        // max 60 sweeps 90 degrees, and the default -90 starts at 12 o'clock.
        canvas?.drawArc(progressRect, startAngle, progress / max * 360, false, progressPaint)
    }
}
