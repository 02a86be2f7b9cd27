/*
 * Shows a countdown image that pulses in scale once per second and, when the run ends, hides it
 * and notifies mListener. The constructor inflates the layout and builds one ValueAnimator, whose
 * listener swaps the image on each repeat. startAnimation and stopAnimation drive that animator,
 * and detaching from the window cancels it. Every lookup of the image view goes through
 * findCachedView, which keeps found views in a lazily created map.
 */
package com.quavatro.cyvozo.business.room.pk.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvivo.starstar.R

class PkCountDownView : ConstraintLayout {
    var mListener: OnCountDownListener? = null

    var mRepeatCount = 0

    var scaleAnim: ValueAnimator? = null

    var mCountDownSecond = 10

    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        inflate(context, R.layout.mv, this)
        createScaleAnimator()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseAnimator(scaleAnim)
    }

    fun createScaleAnimator() {
        // Each cycle scales the image from 0.9 up to 1.3 and back to 0.9.
        scaleAnim = ValueAnimator.ofFloat(0.9f, 1.3f, 0.9f).apply {
            duration = 1000
            // This is fixed when the animator is built: the default 10 gives 9 repeats, so ten
            // one-second cycles in all. Changing mCountDownSecond later alters which image is
            // picked but not how long the run lasts.
            repeatCount = mCountDownSecond - 1
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    mRepeatCount = 0
                    findCachedView(R.id.imgCountDown)?.visibility = VISIBLE
                    (findCachedView(R.id.imgCountDown) as ImageView?)?.setImageResource(R.drawable.a69)
                }

                override fun onAnimationEnd(animation: Animator) {
                    findCachedView(R.id.imgCountDown)?.visibility = GONE
                    // Also reached when a running animator is cancelled, because ValueAnimator
                    // calls onAnimationEnd after onAnimationCancel. So stopAnimation and detaching
                    // also hide the image and fire the listener.
                    mListener?.onCountDownFinished()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                    // Counts repeats so the image tracks the seconds left: the first repeat gives
                    // index 9 and the ninth gives 1, which falls to the else branch.
                    mRepeatCount++
                    val index = mCountDownSecond - mRepeatCount
                    (findCachedView(R.id.imgCountDown) as ImageView?)?.setImageResource(
                        when (index) {
                            2 -> R.drawable.a66
                            3 -> R.drawable.a6_
                            4 -> R.drawable.a64
                            5 -> R.drawable.a62
                            6 -> R.drawable.a68
                            7 -> R.drawable.a67
                            8 -> R.drawable.a61
                            9 -> R.drawable.a65
                            else -> R.drawable.a63
                        }
                    )
                }
            })
            addUpdateListener { valueAnimator ->
                val value = valueAnimator?.animatedValue as Float? ?: 0f
                findCachedView(R.id.imgCountDown)?.scaleX = value
                findCachedView(R.id.imgCountDown)?.scaleY = value
            }
        }
    }

    fun releaseAnimator(animator: ValueAnimator?) {
        animator?.cancel()
        animator?.removeAllUpdateListeners()
    }

    fun startAnimation() {
        scaleAnim?.start()
    }

    fun stopAnimation() {
        scaleAnim?.cancel()
    }

    interface OnCountDownListener {
        fun onCountDownFinished()
    }

    // 缓存 findViewById 的结果
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        // A null result is stored but still fails this check, so a view that was not found is
        // looked up again on the next call.
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
}
