/*
 * Draws a vertical bar as two round-capped lines on a canvas: a background track spanning the
 * view's height, and a progress line whose length is that height scaled by progress over max.
 * Styling comes from XML attributes read once in init, which also sets up both paints. onLayout
 * supplies backgroundHeight, and both the progress setter and onDraw derive progressHeight from
 * it, so nothing appears until layout gives the view a height. With needGradient set, the progress
 * paint's shader is a vertical gradient running from gradientStart at the top to gradientEnd at
 * progressHeight.
 */
package com.quavatro.cyvozo.user.recall.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.R.styleable

import app.util2.DensityUtils

open class VerticalProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var gradient: LinearGradient? = null

    /**
     * Full height of the view in pixels, set on each layout; it stays 0 until the first layout, so
     * nothing is drawn before then.
     */
    var backgroundHeight = 0f
    var progressHeight = 0f

    val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    val dp_8 = DensityUtils.dpToPxInt(8)

    var max: Int = 100
    var progressWidth: Float = 0f
    var progressBackgroundColor: Int = 0
    var progressColor: Int = 0
    var needGradient: Boolean = false
    var gradientStart: Int = 0
    var gradientEnd: Int = 0
    var extraTopLength: Float = 0f
    var extraBottomLength: Float = 0f

    var progress: Int = 0
        set(value) {
            // Values above max are clamped, so max 100 and value 150 stores 100; with
            // backgroundHeight 400, a progress of 25 gives progressHeight 400 * 0.25 = 100.
            field = if (value > max) max else value
            this.progressHeight = backgroundHeight * (field.toFloat() / max)
            if (needGradient) {// 进度变化, 重新设置渐变
                progressPaint.shader = LinearGradient(
                    progressWidth / 2,
                    0f,
                    progressWidth / 2,
                    progressHeight,
                    gradientStart,
                    gradientEnd,
                    Shader.TileMode.CLAMP
                )
            }
            invalidate()
        }

    init {

        // attribute indices of the VerticalProgressBar styleable
        val typedArray = context.obtainStyledAttributes(attrs, styleable.VerticalProgressBar)

        max = typedArray.getInteger(9, 100)
        // This runs the progress setter while backgroundHeight is still 0, so progressHeight stays
        // 0 here and is recomputed in onDraw.
        progress = typedArray.getInteger(10, 0)
        progressWidth = typedArray.getDimension(8, dp_8.toFloat())
        progressBackgroundColor = typedArray.getColor(
            6,
            ContextCompat.getColor(context, R.color.d_)
        )
        progressColor = typedArray.getColor(
            7,
            ContextCompat.getColor(context, R.color.h_)
        )
        needGradient = typedArray.getBoolean(5, false)
        gradientStart = typedArray.getColor(3, 0)
        gradientEnd = typedArray.getColor(2, 0)
        extraTopLength = typedArray.getDimension(1, 0f)
        extraBottomLength = typedArray.getDimension(0, 0f)
        typedArray.recycle()

        backgroundPaint.color = progressBackgroundColor
        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.strokeCap = Paint.Cap.ROUND
        backgroundPaint.strokeWidth = progressWidth

        progressPaint.color = progressColor
        progressPaint.style = Paint.Style.FILL
        progressPaint.strokeCap = Paint.Cap.ROUND
        progressPaint.strokeWidth = progressWidth
    }


    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // A round cap extends a line by half the stroke width at each end, so the ends are inset
        // by that amount to keep the caps inside the view; a butt cap needs no inset. With
        // progressWidth 16 the line runs at x 8, from y 8 + paddingTop down to backgroundHeight -
        // 8 - paddingBottom.
        val backgroundX = if (backgroundPaint.strokeCap == Paint.Cap.BUTT) 0f else progressWidth / 2
        if (backgroundHeight > 0 && canvas != null)
            canvas.drawLine(
                backgroundX,
                backgroundX + paddingTop,
                backgroundX,
                backgroundHeight - backgroundX - paddingBottom,
                backgroundPaint
            )

        if (progress > 0 && max > 0) {
            if (progress > max) {
                progress = max
            }

            progressHeight = backgroundHeight * (progress.toFloat() / max)
            // The gradient field is filled only on the first draw; after that, progress changes
            // replace the shader in the setter instead.
            if (needGradient && gradient == null) {
                gradient = LinearGradient(
                    (progressWidth / 2),
                    0f,
                    (progressWidth / 2),
                    progressHeight,
                    gradientStart,
                    gradientEnd,
                    Shader.TileMode.CLAMP
                )
                progressPaint.shader = gradient
            }
        }

        val progressX = if (progressPaint.strokeCap == Paint.Cap.BUTT) 0f else progressWidth / 2
        if (progressHeight > 0 && canvas != null)
            canvas.drawLine(
                progressX,
                progressX + paddingTop,
                progressX,
                progressHeight - backgroundX - paddingBottom,
                progressPaint
            )

    }


    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        this.backgroundHeight = this.height.toFloat()
    }
}
