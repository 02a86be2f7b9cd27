/*
 * Shows a gift image that rises from the bottom of the screen, pulses and shrinks away, then
 * removes itself. playEffect loads the bitmap from a URL, and if the activity is still alive,
 * initEffect adds a new instance to the window's decor view. Attaching starts the animation, and
 * its end removes the view. The isRemove flag makes removal happen at most once, whether the
 * animation ending or the view being detached triggers it.
 */
package com.pelvonia.amino.mine.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity

import com.pelvonia.amino.base.utils.DisplayUtil

import imageloader.libin.com.images.config.SingleConfig
import imageloader.libin.com.images.loader.ImageLoader

/**
 * 用来展示点赞送礼物的效果
 */
class LikeGiftEffect @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attributeSet, defStyleAttr) {
    companion object {
        private const val tag = "Effect"

        @JvmStatic
        fun playEffect(activity: FragmentActivity, url: String) {
            ImageLoader.with(activity).url(url).into(object : SingleConfig.BitmapListener {
                override fun onSuccess(bitmap: Bitmap?) {
                    // The load finishes asynchronously, so the activity may already be gone and
                    // the view is then not added.
                    if (activity.isDestroyed || activity.isFinishing) {
                        return
                    }
                    initEffect(activity, bitmap)
                }

                // A failed load shows nothing.
                override fun onFail() {

                }
            })
        }

        fun initEffect(activity: FragmentActivity, bitmap: Bitmap?) {
            bitmap ?: return
            val parent = activity.window.decorView as FrameLayout
            val view = LikeGiftEffect(activity)
            view.setImageBitmap(bitmap)
            // Adding without params uses the full-width, wrap-height params set in initView, and
            // attaching triggers onAttachedToWindow, which starts the animation.
            parent.addView(view)
        }

    }


    var isRemove = false
    var animatorSet = AnimatorSet()

    init {
        initView()
    }

    private fun initView() {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    }


    private fun playAnimator() {
        val screenHeight = DisplayUtil.getRealScreenHeight(context)

        // Phase 1 (0 to 1000 ms): the image moves from one screen height below its laid-out
        // position to half a screen height below it, scaling from 0 to 2.5.
        val translationYAnimator: ObjectAnimator = ObjectAnimator.ofFloat(this, "translationY", screenHeight.toFloat(), screenHeight / 2f).apply {
            duration = 1000
        }
        val scaleXAnimator: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleX", 0f, 2.5f).apply { duration = 1000 }
        val scaleYAnimator: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleY", 0f, 2.5f).apply { duration = 1000 }

        // Phase 2 (1000 to 3000 ms): both axes pulse 2.5, 1.8, 2.3, 2 without moving.
        val scaleXAnimator2 = ObjectAnimator.ofFloat(this, "scaleX", 2.5f, 1.8f, 2.3f, 2f).apply { duration = 2000 }
        val scaleYAnimator2 = ObjectAnimator.ofFloat(this, "scaleY", 2.5f, 1.8f, 2.3f, 2f).apply { duration = 2000 }

        // Phase 3 (3000 to 4000 ms): the image slides to its laid-out position and shrinks from 2
        // to 0.5, so the whole set lasts 4000 ms.
        val translationYAnimator2: ObjectAnimator = ObjectAnimator.ofFloat(this, "translationY", screenHeight / 2f, 0f).apply {
            duration = 1000
        }
        val scaleXAnimator3: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleX", 2f, 0.5f).apply { duration = 1000 }
        val scaleYAnimator3: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleY", 2f, 0.5f).apply { duration = 1000 }

        animatorSet.play(translationYAnimator).with(scaleXAnimator).with(scaleYAnimator)
        animatorSet.play(scaleXAnimator2).with(scaleYAnimator2).after(1000)
        animatorSet.play(translationYAnimator2).with(scaleXAnimator3).with(scaleYAnimator3).after(3000)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                removeEffect()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        animatorSet.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The parent is detaching this view, so only stop the animation here.
        isRemove = true
        // The flag is set before cancel because cancelling an AnimatorSet also reports
        // onAnimationEnd, and removeEffect must then return early.
        animatorSet.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isRemove = false;
        playAnimator()
    }

    private fun removeEffect() {
        if (isRemove) {
            return
        }
        // Set before cancel so that the onAnimationEnd fired by cancel returns early instead of
        // removing the view twice.
        isRemove = true
        if (animatorSet.isRunning) {
            animatorSet.cancel()
        }
        (parent as ViewGroup).removeView(this)
    }
}
