/*
 * Draws a button with a gray rounded background and a green rounded fill whose width follows a
 * progress value. The default background is removed, so only these two shapes appear behind the
 * button text. The rectangles are rebuilt in each layout pass. updateProgress stores the new value
 * and schedules a redraw.
 */
package com.pelvonia.amino.mainpage.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import com.ixvivo.starstar.R

class ProgressButton : AppCompatButton {

    private var bgRF: RectF? = null
    private var processRF: RectF? = null
    private var progressPaint: Paint? = null
    private var bgPaint: Paint? = null
    /**
     * The default of 100 draws a fill slightly wider than the view, which covers the whole
     * background.
     */
    private var progress = 100

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Removing the background leaves the custom shapes in onDraw as the only backdrop behind
        // the text.
        background = null
        //进度的画笔
        progressPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.green)
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        //背景画笔
        bgPaint = Paint().apply {
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.gray_66)
            isAntiAlias = true
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // onDraw force-unwraps bgRF and processRF, so it relies on layout having run before the
        // first draw.
        bgRF = RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
        processRF = RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRoundRect(bgRF!!, 20f, 20f, bgPaint!!)
        // Integer math truncates before the conversion to float. With a width of 300 and progress
        // 50, the fill is 300*51/100 = 153. Progress 0 still gives 3, and progress 100 gives 303.
        processRF?.right = ((measuredWidth * (progress + 1) / 100).toFloat())
        canvas.drawRoundRect(processRF!!, 20f, 20f, progressPaint!!)
        // The parent draws last, so the text is painted over both shapes.
        super.onDraw(canvas)
    }

    /**
     * The value is stored without clamping. postInvalidate lets callers update the progress from a
     * thread other than the UI thread.
     */
    fun updateProgress(progress: Int) {
        this.progress = progress
        postInvalidate()
    }
}
