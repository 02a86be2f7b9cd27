/*
 * Draws one side of a PK score bar as a single thick horizontal line filled with a two-color
 * gradient. The bar is anchored at the right edge when pkProgressBarSide is 0 and at the left edge
 * otherwise. setScore stores the score and triggers onDraw, which picks the line length from the
 * score, rescales the gradient to that length and reports the tip position through
 * onProgressChangeListener.
 */
package com.quavatro.cyvozo.business.room.pk.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import app.util2.DensityUtils
import com.quavatro.cyvozo.R.styleable

class PkProgressBar @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : View(
    context, attributeSet, defStyleAttr
) {
    private var score = 0

    fun setScore(score: Int) {
        this.score = score
        invalidate()
    }

    private val sidePadding = DensityUtils.dp2px(context, 10f)
    /**
     * This is the shortest visible bar, twice the 10dp side padding; scores above 100 start from
     * this length and grow toward maxScore.
     */
    private val totalPadding = sidePadding * 2
    private val maxScore = 999999f

    /**
     * 0：从右边缘开始绘制；其他：从左边缘开始绘制
     */
    var pkProgressBarSide = 0
    var pkProgressBarStartColor = 0
    var pkProgressBarEndColor = 0
    var pkProgressBarSkewHorizontal = 0F
    var pkProgressBarSkewVertical = 0F
    private var gradient: LinearGradient? = null
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val matrix = Matrix()
    private var drawnWidth = 0


    init {
        val ta = context.obtainStyledAttributes(attributeSet, styleable.PkProgressBar)
        // Attributes are read by index into the PkProgressBar styleable array, so these indexes
        // must match that array's order.
        pkProgressBarSide = ta.getInt(1, 0)
        pkProgressBarStartColor = ta.getColor(4, Color.WHITE)
        pkProgressBarEndColor = ta.getColor(0, Color.WHITE)
        pkProgressBarSkewHorizontal = ta.getFloat(2, 0f)
        pkProgressBarSkewVertical = ta.getFloat(3, 0f)
        ta.recycle()
        paint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is as thick as the view, so the line fills its full height.
        paint.strokeWidth = measuredHeight.toFloat()
        canvas?.skew(pkProgressBarSkewHorizontal, 0f)
        // The gradient is built once from the size at the first draw and then reused. Side 0 puts
        // the end color at the right edge and the start color at the left; other sides put the
        // start color at the left edge.
        if (gradient == null) {
            gradient = LinearGradient(
                (if (pkProgressBarSide == 0) measuredWidth else 0).toFloat(),
                measuredHeight / 2f,
                if (pkProgressBarSide == 0) 0f else measuredWidth.toFloat(),
                measuredHeight / 2f,
                if (pkProgressBarSide == 0) pkProgressBarEndColor else pkProgressBarStartColor,
                if (pkProgressBarSide == 0) pkProgressBarStartColor else pkProgressBarEndColor,
                Shader.TileMode.CLAMP
            )
            paint.shader = gradient

        }
        // True only for scores 1 to 100, because 1 in 0..score fails when score is 0 or below.
        // Every score in this range draws the same minimum length.
        if (1 in 0..score && score <= 100) {
            gradient?.apply {
                val scaleW = (totalPadding) / measuredWidth.toFloat()
                val matrix = Matrix()
                getLocalMatrix(matrix)
                // setScale replaces the matrix contents, so each draw squeezes the gradient to the
                // bar length around the anchored edge without compounding. With a 600px view and a
                // 60px totalPadding the factor is 0.1.
                matrix.setScale(
                    scaleW, 1f,
                    (if (pkProgressBarSide == 0) measuredWidth else 0).toFloat(),
                    0f
                )
                setLocalMatrix(matrix)
            }
            paint.shader = gradient
            canvas?.drawLine(
                (if (pkProgressBarSide == 0) measuredWidth else 0).toFloat(),
                measuredHeight / 2f,
                (if (pkProgressBarSide == 0) measuredWidth - totalPadding else totalPadding).toFloat(),
                measuredHeight / 2f,
                paint
            )
            onProgressChangeListener?.invoke(pkProgressBarSide, if (pkProgressBarSide == 0) measuredWidth - totalPadding else totalPadding)
        } else if (score > 100) {
            drawnWidth = measuredWidth - totalPadding - sidePadding
            // Example with a 600px view and a 30px sidePadding: drawnWidth is 510, so score 500000
            // gives about 60 + 255 = 315px and score 999999 gives 570px.
            var width = totalPadding + drawnWidth * (score / maxScore)
            // Within sidePadding of the far edge, the bar snaps to the full view width.
            if (width >= measuredWidth - sidePadding) {
                width = measuredWidth.toFloat()
            }
            gradient?.apply {
                val scaleW = width / measuredWidth.toFloat()
                val matrix = Matrix()
                getLocalMatrix(matrix)
                matrix.setScale(
                    scaleW, 1f,
                    (if (pkProgressBarSide == 0) measuredWidth else 0).toFloat(),
                    0f
                )
                setLocalMatrix(matrix)
            }
            paint.shader = gradient
            canvas?.drawLine(
                (if (pkProgressBarSide == 0) measuredWidth else 0).toFloat(),
                measuredHeight / 2f,
                if (pkProgressBarSide == 0) measuredWidth - width else width,
                measuredHeight / 2f,
                paint
            )
            // -1 is sent when the bar fills the view, and also in the last branch when the score
            // is 0 or less. Otherwise pointX is the tip's x measured from the view's left edge.
            if (width.toInt() == measuredWidth) {
                onProgressChangeListener?.invoke(pkProgressBarSide, -1)
            } else {
                onProgressChangeListener?.invoke(pkProgressBarSide, if (pkProgressBarSide == 0) (measuredWidth - width).toInt() else width.toInt())
            }
        } else {
            onProgressChangeListener?.invoke(pkProgressBarSide, -1)
        }


    }

    /**
     * 进度改变监听
     */
    var onProgressChangeListener: ((side: Int, pointX: Int) -> Unit)? = null


}
