/*
 * Puts the activity's content inside a FullSwipeBackLayout once the base views are ready, so the
 * user can drag the screen away to close it. When swipe progress reaches 1 on either axis, the
 * activity finishes. The window is made translucent and its background transparent. Slide-in plays
 * on install and slide-out on finish(); subclasses can override both animations.
 */
package com.pelvonia.amino.base.arch

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.swipeback.FullSwipeBackLayout
import com.quavatro.cyvozo.swipeback.Utils

abstract class BaseSwipeBackViewModelActivity<T : BaseViewModel> : BaseViewModelActivity<T>() {

    private var mSwipeBackLayout: FullSwipeBackLayout? = null

    override fun initViews() {
        super.initViews()
        installSwipeLayout()
    }

    fun getSwipeLayout(): FullSwipeBackLayout? {
        return mSwipeBackLayout
    }

    open fun installSwipeLayout() {
        // Already installed and attached, so return and avoid moving the content view a second
        // time.
        if (mSwipeBackLayout != null && mSwipeBackLayout!!.parent != null) {
            return
        }
        mSwipeBackLayout = FullSwipeBackLayout(this)
        mSwipeBackLayout!!.addOnSwipeProgressChangedListener(object : FullSwipeBackLayout.OnSwipeProgressChangedListener {
            override fun onChanged(horizontalProgress: Float, verticalProgress: Float) {
                if (horizontalProgress >= 1 || verticalProgress >= 1) {
                    finish()
                    // This runs after finish(), which already asked for a slide-out, and replaces
                    // it with no animation because the view has already been dragged off screen.
                    overridePendingTransition(0, 0)
                }
            }
        })
        Utils.convertActivityToTranslucent(this)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Move the activity's content view into the swipe layout
        val decorView = window.decorView as ViewGroup
        // Assumes the decor view's first child is the content root; it is moved under the swipe
        // layout, which then becomes the decor view's child.
        val rootView = decorView.getChildAt(0) as ViewGroup
        decorView.removeView(rootView)
        mSwipeBackLayout!!.addView(rootView)
        decorView.addView(mSwipeBackLayout)

        initWindowEnterAnim()
    }

    override fun finish() {
        super.finish()
        this.initWindowExitAnim()
    }

    open fun initWindowEnterAnim() {
        overridePendingTransition(R.anim.slide_right_in, 0)
    }

    open fun initWindowExitAnim() {
        overridePendingTransition(0, R.anim.slide_right_out)
    }

    fun smoothToFinish() {
        // Does nothing if installSwipeLayout has not run yet.
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout!!.smoothToEnd()
        }
    }
}
