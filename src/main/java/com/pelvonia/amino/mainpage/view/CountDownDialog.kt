/*
 * Shows a full-screen dialog that counts down and reports each tick to a listener. The layout is
 * inflated in init, so the text setters can be used right after construction. showWithCountDown
 * builds a ValueAnimator that runs from the given number down to 0, starts it and then shows the
 * dialog. Detaching the dialog cancels the animator and drops the listener.
 */
package com.pelvonia.amino.mainpage.view

import android.animation.ValueAnimator
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.TextView

import com.quavatro.cyvozo.base.ui.dialog.CommonDialog
import com.ixvivo.starstar.R
import com.growingio.android.sdk.autoburry.VdsAgent

class CountDownDialog constructor(context: Context) : CommonDialog(context, R.style.dialog) {
    var listener: CountDownListener? = null

    var contextView: View? = null
    var countTime = 5
    var animator: ValueAnimator? = null

    fun initView() {
        contextView = View.inflate(context, R.layout.dialog_countdown, null)
        // findViewById in the setters searches this content view, so they depend on initView
        // having run first, which init guarantees.
        setContentView(contextView!!)

        val dw = window?.attributes
        dw?.width = WindowManager.LayoutParams.MATCH_PARENT
        dw?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.setGravity(Gravity.CENTER)
        // Only touches outside the dialog are ignored. Whether the back key closes it depends on
        // CommonDialog.
        setCanceledOnTouchOutside(false)
    }

    fun setTipTitle(resId: Int) {
        // This resource overload resolves the string and delegates to the CharSequence version, as
        // do the other Int overloads.
        setTipTitle(context!!.getResources().getString(resId))
    }


    fun setTipTitle(title: CharSequence) {
        val tvTitle = this.findViewById<TextView>(R.id.tvTitle)
        tvTitle!!.text = title
    }

    fun setContent(resId: Int) {
        setContent(context!!.getResources().getString(resId))
    }

    fun setContent(content: CharSequence) {
        val tvContent = this.findViewById<TextView>(R.id.tvContent)
        tvContent!!.text = content
    }

    fun setNavigation(content: CharSequence) {
        val tvContent = this.findViewById<TextView>(R.id.tvNavigation)
        tvContent!!.text = content
    }

    fun setNavigation(resId: Int) {
        setNavigation(context!!.getResources().getString(resId))
    }


    /**
     * If the dialog is detached before the animation reaches fraction 1, end is never called. The
     * listener is also cleared, so a dialog that is shown again needs a new listener.
     */
    override fun onDetachedFromWindow() {
        animator?.cancel()
        listener = null
        super.onDetachedFromWindow()
    }

    fun showWithCountDown(time: Int) {
        countTime = time
        // For time 5, the animator interpolates integers from 5 down to 0.
        animator = ValueAnimator.ofInt(countTime, 0)
        startCountDown()
        super.show()
        VdsAgent.showDialog(this);
    }

    private fun startCountDown() {
        // The duration is one second per unit, so 5 gives 5000 ms. A time of 0 gives a zero
        // duration, and the animation then finishes at once.
        animator?.setDuration((countTime * 1000).toLong())
        animator?.interpolator = LinearInterpolator()
        // This listener fires on every frame, not once per second. IntEvaluator truncates, so for
        // time 5 the value drops to 4 at once and reads 0 for the whole last 1000 ms. update
        // can repeat for the same value; end runs once, on the final frame.
        animator?.addUpdateListener { valueAnimator ->
            val time = valueAnimator.getAnimatedValue() as Int
            listener?.update(time)
            if (valueAnimator.animatedFraction == 1f) {
                listener?.end()
            }

        }
        animator?.start()
    }

    init {
        initView()
    }

    /**
     * The caller implements this to receive the remaining count through update and a single
     * completion signal through end.
     */
    interface CountDownListener {

        fun update(time: Int)

        fun end()
    }
}
