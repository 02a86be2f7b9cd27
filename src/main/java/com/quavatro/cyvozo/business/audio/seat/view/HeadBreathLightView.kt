/*
 * Pulses an image's opacity. It fades in, then breathes between full and 30% alpha while a
 * keep-alive flag stays set, then fades out. Each startBreathing call re-arms a 5-second timer
 * that clears the flag, so callers keep the pulse going by calling it again and again. The view
 * listens to its own three animators. Each animation's end posts the next step through one
 * Handler, and the executing and animating flags decide whether the cycle goes on, hides or
 * restarts.
 */
package com.quavatro.cyvozo.business.audio.seat.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView

class HeadBreathLightView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attributeSet, defStyleAttr), Animator.AnimatorListener {

    /**
     * Read at each animation end: true continues or restarts the pulse, false lets the current
     * step run on into a fade-out.
     */
    private var executing = false

    /**
     * Set from any animator start until a fade-out ends or any animation is cancelled;
     * startBreathing checks it so it does not post a second fade-in over a running cycle.
     */
    private var animating: Boolean = false

    /**
     * Recorded in onAnimationStart so resetAnimation can cancel whichever step is running.
     */
    private var currentAnimator: Animator? = null

    private var fadeInAnimator: ObjectAnimator? = null

    private var breathAnimator: ObjectAnimator? = null

    private var fadeOutAnimator: ObjectAnimator? = null

    private val handler = Handler()

    init {
        alpha = 0f
    }

    fun isExecuting(): Boolean {
        return executing
    }

    fun resetAnimation() {
        // executing is cleared before cancel because cancelling fires onAnimationEnd, which then
        // posts hideRunnable instead of another breath; that posted fade-out is removed just
        // after, and alpha is forced to 0.
        executing = false
        currentAnimator?.cancel()
        handler.removeCallbacks(hideRunnable)
        alpha = 0f
    }

    fun startBreathing() {
        if (!animating) {
            handler.post(showRunnable)
        }
        executing = true
        handler.removeCallbacks(resetRunnable)
        // Each call pushes the deadline back: calls at 0 ms and 3000 ms clear executing at 8000
        // ms.
        handler.postDelayed(resetRunnable, 5000)
    }

    fun stopBreathing() {
        // Cancels nothing; the running step finishes and its end posts the fade-out.
        executing = false
        handler.removeCallbacks(resetRunnable)
    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        // Fade-in and breath both end at full opacity, so either one can lead into another breath
        // or a hide.
        if (animation == fadeInAnimator || animation == breathAnimator) {
            if (executing) {
                handler.post(breathRunnable)
            } else {
                handler.post(hideRunnable)
            }
        } else if (animation == fadeOutAnimator) {
            // Clearing animating lets a later startBreathing post a fresh fade-in; if the flag is
            // still set, a new fade-in starts at once.
            animating = false
            if (executing) {
                handler.post(showRunnable)
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        animating = false
    }

    override fun onAnimationStart(animation: Animator) {
        animating = true
        currentAnimator = animation
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        fadeInAnimator?.removeAllListeners()
        breathAnimator?.removeAllListeners()
        fadeOutAnimator?.removeAllListeners()
        fadeInAnimator = null
        breathAnimator = null
        fadeOutAnimator = null
        animating = false
        // Drops every posted step; the nulled animators are rebuilt with this listener the next
        // time a step runs.
        handler.removeCallbacksAndMessages(null)
    }

    private val showRunnable: Runnable = object : Runnable {
        override fun run() {
            if (null == fadeInAnimator) {
                fadeInAnimator = ObjectAnimator.ofFloat(this@HeadBreathLightView, "alpha", 0f, 1f)
                fadeInAnimator?.addListener(this@HeadBreathLightView)
                fadeInAnimator?.duration = 500
            }
            fadeInAnimator?.start()
        }
    }

    private val breathRunnable: Runnable = object: Runnable {
        override fun run() {
            if (null == breathAnimator) {
                // Goes from 1 to 0.3 and back in 500 ms, so each breath ends where the next one
                // starts.
                breathAnimator = ObjectAnimator.ofFloat(this@HeadBreathLightView, "alpha", 1f, 0.3f, 1f)
                breathAnimator?.addListener(this@HeadBreathLightView)
                breathAnimator?.interpolator = DecelerateInterpolator()
                breathAnimator?.duration = 500
            }
            breathAnimator?.start()
        }
    }

    private val hideRunnable: Runnable = object : Runnable {

        override fun run() {
            if (null == fadeOutAnimator) {
                fadeOutAnimator = ObjectAnimator.ofFloat(this@HeadBreathLightView, "alpha", 1f, 0f)
                fadeOutAnimator?.addListener(this@HeadBreathLightView)
                fadeOutAnimator?.duration = 500
            }
            fadeOutAnimator?.start()
        }
    }

    private val resetRunnable: Runnable = object : Runnable {
        override fun run() {
            setExecute(false)
        }
    }

    fun setExecute(value: Boolean) {
        executing = value
    }
}
