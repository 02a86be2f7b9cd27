/*
 * Draws a ring that grows clockwise from startAngle while a linear float animator runs from 0 to
 * totalSeconds over that many seconds. Each animator update stores the elapsed value and posts a
 * redraw, and onDraw turns it into a sweep of 360 * seconds / totalSeconds. startAnim shows the
 * view and starts the animator, pauseAnim freezes it, and stopAnim hides the view and clears the
 * ring.
 */
package com.pelvonia.amino.mine.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.core.content.ContextCompat

import com.ixvivo.starstar.R
import com.scwang.smartrefresh.layout.util.DensityUtil

class CircleTimingView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : View(context, attributeSet) {

    //总的时长
    private var totalSeconds = 0

    //从哪里开始(角度)
    var startAngle = -90

    private var seconds = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var rect = RectF()

    //半径
    private var radius = 0f

    //颜色
    private var color = 0
    private val interpolator: LinearInterpolator
    private val animation: ValueAnimator

    /**
     * Exposes the animator so callers can add listeners or query its state.
     */
    val timingAnimator: ValueAnimator
        get() = animation

    init {
        // Attributes by index: 0 colour, 1 radius, 2 total seconds, 3 stroke width.
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.CircleTimingView)
        color = array.getColor(0, ContextCompat.getColor(context, R.color.black))
        totalSeconds = array.getInt(2, 60)
        radius = array.getDimension(1, DensityUtil.dp2px(30f).toFloat())
        paint.strokeWidth = array.getDimension(3, DensityUtil.dp2px(1f).toFloat())
        array.recycle()
        paint.color = color
        paint.style = Paint.Style.STROKE
        interpolator = LinearInterpolator()
        animation = ValueAnimator.ofFloat(0f, totalSeconds.toFloat()).apply {
            duration = totalSeconds.toLong() * 1000
            interpolator = this@CircleTimingView.interpolator
            addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
                seconds = animation.animatedValue as Float
                postInvalidate()
            })
        }
    }



    @Synchronized
    fun startAnim() {
        visibility = VISIBLE
        // A paused animator still counts as started, so this call neither resets nor resumes it.
        if (!animation.isStarted) {
            seconds = 0f
            animation.start()
        }
    }

    @Synchronized
    fun pauseAnim() {
        if (animation.isRunning) {
            animation.pause()
        }
    }

    @Synchronized
    fun stopAnim() {
        visibility = INVISIBLE
        if (animation.isRunning) {
            animation.end()
            seconds = 0f
            postInvalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // 以宽度的一半作为圆心的横纵坐标
        val center = (width / 2).toFloat()
        // The centre uses width/2 for both axes, so the ring fits only a square view; with the
        // default 60 s, 15 s elapsed gives a 90-degree sweep.
        rect[center - radius, center - radius, center + radius] = center + radius
        canvas?.drawArc(rect, startAngle.toFloat(), 360 * (seconds / totalSeconds), false, paint)
    }
}
