/*
 * Floats a heart image up from a touch point. addHeart adds an ImageView showing one of four heart
 * drawables at the given spot, then starts an animation that removes it when done. Each heart
 * first grows and fades in over 500 ms. It then follows a two-second path whose PointF values
 * BezierListener copies onto the view while fading it out. The path lies in a rect layoutWidth
 * wide centred on the touch. addHeart recomputes the rect's height on every call, and getPointF
 * reads it back through layoutHeight, so it must be set before the animator is built.
 */
package com.pelvonia.amino.star.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import com.ixvivo.starstar.R
import com.pelvonia.amino.base.utils.DisplayUtil

import java.util.Random

class HeartFlyingLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    /**
     * Width of the area a heart may drift in: 75dp in pixels, set once in initView.
     */
    private var layoutWidth = 0
    /**
     * Flight height. It starts at 175dp and is overwritten by every addHeart call.
     */
    private var layoutHeight = 0
    private var iconWidth: Int = 0
    private var iconHeight: Int = 0

    private var drawables = arrayListOf<Drawable>()
    private val random = Random()

    private val line = LinearInterpolator()
    private val acc = AccelerateInterpolator()
    private val dce = DecelerateInterpolator()
    private val accdec = AccelerateDecelerateInterpolator()

    init {
        initView()
    }

    private fun initView() {
        layoutWidth = DisplayUtil.dip2px(context, 75f)
        layoutHeight = DisplayUtil.dip2px(context, 175f)
        drawables?.add(resources.getDrawable(R.drawable.icon_heart_red))
        drawables?.add(resources.getDrawable(R.drawable.icon_heart_purple))
        drawables?.add(resources.getDrawable(R.drawable.icon_heart_orange))
        drawables?.add(resources.getDrawable(R.drawable.icon_heart_blue))

        // Every heart is sized by the first drawable's intrinsic size, falling back to 0, and the
        // other drawables are drawn at that size.
        iconHeight = drawables.get(0)?.intrinsicHeight ?: 0
        iconWidth = drawables.get(0)?.intrinsicWidth ?: 0
    }

    fun addHeart(centerX: Int, bottom: Int) {
        val iv = ImageView(context)
        // nextInt(4) picks an index from 0 to 3, matching the four drawables added in initView.
        iv.setImageDrawable(drawables?.get(random.nextInt(4)))

        val lp = RelativeLayout.LayoutParams(iconWidth, iconHeight)
        // The margins centre the icon on centerX horizontally and on bottom vertically.
        lp.leftMargin = centerX - iconWidth / 2
        lp.topMargin = bottom - iconHeight / 2

        iv.layoutParams = lp
        addView(iv)

        // A touch nearer the top than layoutHeight shrinks the flight height to bottom, so hearts
        // stay on screen. Otherwise the height is 175dp.
        // Example: layoutHeight 525 and bottom 300 gives 300.
        val height = if (bottom < DisplayUtil.dip2px(context, 175f)) bottom else DisplayUtil.dip2px(context, 175f)
        layoutHeight = height
        // Example with 2 px per dp, centerX 500, bottom 1000 and a 60 px icon: width 150 and
        // height 350 give left 425, top 680, right 575 and bottom 1030.
        val rect = Rect(centerX - layoutWidth / 2, bottom - layoutHeight + iconHeight / 2, centerX + layoutWidth / 2, bottom + iconHeight / 2)
        val set = getAnimator(iv, rect)
        // The listener sits on the outer set, so the view is removed only after both stages end.
        set.addListener(AnimEndListener(iv))
        set.start()
    }

    private fun getAnimator(target: View, rect: Rect): Animator {
        val set1 = getEnterAnimator(target)
        val animator = getBezierValueAnimator(target, rect)
        val set = AnimatorSet()
        set.playSequentially(set1, animator)
        // Because it is set after playSequentially, this accelerate interpolator is applied to the
        // set's child animations.
        set.interpolator = acc
        set.setTarget(target)
        return set
    }

    private fun getBezierValueAnimator(target: View, rect: Rect): ValueAnimator {
        // Both control points come from getPointF. Scale 2 halves the random drop below rect.top,
        // so the first point stays within the upper half of that range. The start x equals
        // leftMargin from addHeart. The end point is a random x in the rect at its top edge, which
        // needs rect.width() above zero.
        val bezierValueAnimator = ValueAnimator.ofObject(
                BezierEvaluator(getPointF(2, rect), getPointF(1, rect)),
                PointF((rect.left + (rect.width() - iconWidth) / 2).toFloat(), rect.bottom.toFloat() - iconHeight / 2), //起始点
                PointF((rect.left + random.nextInt(rect.width())).toFloat(), rect.top.toFloat())) //结束点
        bezierValueAnimator.addUpdateListener(BezierListener(target))
        bezierValueAnimator.setTarget(target)
        // These 2000 ms follow the 500 ms entry, giving each heart a life of 2.5 seconds.
        bezierValueAnimator.setDuration(1000 * 2.toLong())
        return bezierValueAnimator
    }

    private fun getEnterAnimator(target: View): AnimatorSet {
        val animator1 = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f)
        val animator2 = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f)
        val animator3 = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f)
        val set = AnimatorSet()
        set.duration = 500
        set.interpolator = LinearInterpolator()
        //设置组合在一起的动画
        set.playTogether(animator1, animator2, animator3)
        set.setTarget(target)
        return set
    }


    private fun getPointF(scale: Int, rect: Rect): PointF {
        // x falls between rect.left and rect.left + layoutWidth - 41. y drops a random amount
        // below rect.top, divided by scale. Example: layoutHeight 350 and scale 2, with
        // nextInt(250) returning 200, gives rect.top + 100.
        val pointF = PointF()
        // nextInt needs a positive bound, so layoutWidth must exceed 40. A flight of 100 pixels or
        // less (a touch near the top) keeps the point on rect.top.
        pointF.x = (rect.left + random.nextInt(layoutWidth - 40)).toFloat()
        //y轴 上下浮动的范围随机
        pointF.y = (rect.top + random.nextInt(maxOf(layoutHeight - 100, 1)) / scale).toFloat()

        return pointF
    }

    private inner class BezierListener internal constructor(private val target: View) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // Each frame moves the view to the evaluated point. Setting x and y places its
            // top-left corner there.
            val pointF = animation.animatedValue as PointF
            target.x = pointF.x
            target.y = pointF.y
            // Alpha is one minus the animated fraction, so 0.25 gives 0.75, and it reaches 0 as
            // the flight ends.
            val v = 1f - animation.animatedFraction
            target.alpha = v
        }

    }

    private inner class AnimEndListener internal constructor(private val target: View) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            // Removing the view stops finished hearts from piling up in the layout.
            removeView(target)
        }
    }

}
