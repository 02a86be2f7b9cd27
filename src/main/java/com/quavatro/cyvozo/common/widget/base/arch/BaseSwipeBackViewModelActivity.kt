/*
 * A base activity that, once views are initialized, wraps its window content in a
 * FullSwipeBackLayout so a swipe can close the screen. initViews runs the parent setup first, then
 * moves the decor view's first child into the swipe layout and puts that layout back into the
 * decor. A completed swipe finishes with no animation, while a normal finish plays the slide-out.
 * The gesture starts disabled until setSwipeGestureEnabled turns it on.
 */
package com.quavatro.cyvozo.common.widget.base.arch

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup

import com.quavatro.cyvozo.common.R
import com.quavatro.cyvozo.swipeback.FullSwipeBackLayout

import com.quavatro.cyvozo.swipeback.Utils

abstract class BaseSwipeBackViewModelActivity<T : BaseViewModel> : BaseViewModelActivity<T>() {

    var swipeLayout: FullSwipeBackLayout? = null

    override fun initViews() {
        super.initViews()
        attachSwipeBackLayout()
    }

    open fun enterAnimation(){
        this.overridePendingTransition(R.anim.slide_right_in, 0)

    }

    open fun exitAnimation(){
        this.overridePendingTransition(0, R.anim.slide_right_out)
    }

    open fun attachSwipeBackLayout(){
        // Skips the setup when the layout is already in a hierarchy, so the content is not wrapped
        // twice.
        if(swipeLayout?.parent != null) return

        swipeLayout = FullSwipeBackLayout(this)
        swipeLayout!!.addOnSwipeProgressChangedListener(object :FullSwipeBackLayout.OnSwipeProgressChangedListener{
            override fun onChanged(progressX: Float, progressY: Float) {
                // A progress of 1 on either axis means the swipe has completed.
                if(progressX >= 1f || progressY >= 1f){
                    this@BaseSwipeBackViewModelActivity.finish()
                    // Runs after finish(), so it replaces the slide-out that finish() just set
                    // through exitAnimation.
                    this@BaseSwipeBackViewModelActivity.overridePendingTransition(0,0)
                }
            }
        })
        Utils.convertActivityToTranslucent(this)
        window.setBackgroundDrawable(ColorDrawable(0))
        val decor = window.decorView as ViewGroup

        // The first child is removed before it is re-added, because a view can have only one
        // parent and addView would throw otherwise.
        val contentView = decor.getChildAt(0) as ViewGroup
        decor.removeView(contentView)

        swipeLayout!!.addView(contentView)
        decor.addView(swipeLayout)
        enterAnimation()
        swipeLayout?.setSwipeGestureEnable(false)
    }

    fun setSwipeGestureEnabled(enable: Boolean){
        swipeLayout?.setSwipeGestureEnable(enable)
    }

    override fun finish() {
        super.finish()

        exitAnimation()
    }
}
