/*
 * Each animation frame moves the MatchFloatingView's x toward targetX by the remaining distance
 * times the animated fraction, so at fraction 1 it lands exactly on targetX.
 */
package com.quavatro.cyvozo.business.main.home.ui.view

import android.animation.ValueAnimator

class AnimationUpdateListener(
    private val targetX: Int,
    private val viewGroup: MatchFloatingView
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = (animation.animatedValue ?: 0) as Float
        viewGroup.x += (targetX - viewGroup.x) * value
    }
}
