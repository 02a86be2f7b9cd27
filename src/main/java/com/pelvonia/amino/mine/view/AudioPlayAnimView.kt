/*
 * Draws a sound-wave icon: a start marker plus concentric 90-degree arcs centred on the view's
 * left edge at half height. It animates the icon by raising the number of arcs step by step in a
 * loop. The init block reads the styled attributes, then builds an endless integer animator whose
 * updates store the current count and request a redraw. onDraw draws that count while the animator
 * runs and a fixed three-level frame otherwise, and startAnim and stopAnim are the only controls.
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

/**
 * 音频播放的view
 */
class AudioPlayAnimView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : View(context, attributeSet) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val interpolator = LinearInterpolator()
    private var currentArc = 1
    private val dp_1 = DensityUtil.dp2px(1f)
    private val dp_2 = DensityUtil.dp2px(2f)
    private val rectF = RectF()


    // 设置圆环数量
    private var arcNum = 0

    // 设置圆环颜色
    private var arcColor = 0

    // 播放一圈的时间，单位秒
    private var rate = 0f

    //起始样式， 0 画实心圆点， 1 画小圆弧
    private var startFlag = 0

    //方向，默认0右，1左
    private var direction = 0

    //动画
    private val anim: ValueAnimator

    private var startAngle = 0f

    init {
        // Attributes are read by index in the styleable array: 0 colour, 1 arc count, 2 direction,
        // 3 seconds per loop, 4 start style.
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.AudioPlayAnimView)
        arcNum = array.getInt(1, 3)
        arcColor = array.getColor(0, ContextCompat.getColor(context, R.color.white))
        rate = array.getFloat(3, .75f)
        startFlag = array.getInt(4, 1)
        direction = array.getInt(2, 0)
        array.recycle()
        paint.strokeWidth = DensityUtil.dp2px(1.2f).toFloat()
        paint.color = arcColor

        // Values run from 1 to arcNum + 1 and then restart; with the default arcNum 3 and rate
        // 0.75, each loop takes 750 ms.
        anim = ValueAnimator.ofInt(1, arcNum + 1).apply {
            duration = (1000 * rate).toLong()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = this@AudioPlayAnimView.interpolator
            addUpdateListener {
                currentArc = it.animatedValue as Int
                postInvalidate()
            }
        }
        // A -45 start with a 90-degree sweep covers -45 to 45 degrees and opens to the right; 135
        // covers 135 to 225 and opens to the left.
        startAngle = if (direction == Direction.RIGHT.ordinal) -45f else 135f
    }

    override fun onDraw(canvas: Canvas?) {
        if (anim.isRunning) {
            drawArc(canvas, currentArc, width, height)
        } else {
            // 静态显示
            drawArc(canvas, 3, width, height)
        }
    }

    private fun drawArc(canvas: Canvas?, num: Int, width: Int, height: Int) {
        val maxR = (width / 2).toFloat()
        val lineGap = maxR * .33333334f
        if (startFlag == 0) {
            paint.style = Paint.Style.FILL
            canvas?.drawCircle(dp_1.toFloat(), (height / 2).toFloat(), dp_1.toFloat(), paint)
        } else {
            paint.style = Paint.Style.STROKE
            rectF[-lineGap, height / 2f - lineGap, lineGap] = height / 2f + lineGap
            canvas?.drawArc(
                rectF, startAngle, 90f, false, paint
            )
        }
        paint.style = Paint.Style.STROKE
        // Level 1 is the start marker and levels 2 to num get radius i/3 of maxR, so num 3 on a 60
        // px wide view draws radii 20 and 30.
        for (i in 2..num) {
            val r = i / 3f * maxR
            rectF[-r, height / 2f - r, r] = height / 2f + r
            canvas?.drawArc(rectF, startAngle, 90f, false, paint)
        }
    }

    @Synchronized
    fun startAnim() {
        if (!anim.isStarted) {
            anim.start()
        }
    }

    @Synchronized
    fun stopAnim() {
        if (anim.isRunning) {
            anim.end()
        }
    }

    enum class Direction(value: Int) {
        RIGHT(0), //右
        LEFT(1); //左
    }
}
