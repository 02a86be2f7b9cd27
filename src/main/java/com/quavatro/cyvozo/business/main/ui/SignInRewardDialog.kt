/*
 * Shows the reward for one sign-in day. onViewCreated reads the day and reward text from
 * arguments, picks that day's icon, colours part of the reward text and starts a flash rotation
 * that runs until dismissal. onDismiss stops the rotation and forwards to the listener given to
 * show(), which SignInCoinDialog uses to learn when the reward screen closes.
 */
package com.quavatro.cyvozo.business.main.ui

import android.animation.ValueAnimator
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.LeakDialogFragment
import app.base.AppContext
import com.ixvivo.starstar.R
import kotlinx.android.synthetic.main.g4.*

class SignInRewardDialog : LeakDialogFragment() {

    private var animator: ValueAnimator? = null
    var onDismissListener: DialogInterface.OnDismissListener? = null
    companion object {
        fun show(
            i: Int,
            rewardStr: String,
            fm: FragmentManager,
            onDismissListener: DialogInterface.OnDismissListener
        ) {
            val dialog = SignInRewardDialog()
            // These keys match the ones read in onViewCreated.
            dialog.arguments = bundleOf("SIGN_IN_DAY" to i, "SIGN_IN_REWARD_STR" to rewardStr)
            dialog.onDismissListener = onDismissListener
            dialog.show(fm, "signInReward")
        }
    }

    // One icon per day: day 1 uses index 0 and day 7 uses index 6.
    private val rewardIcons = intArrayOf(
        R.drawable.ags,
        R.drawable.agt,
        R.drawable.agu,
        R.drawable.agv,
        R.drawable.agw,
        R.drawable.agx,
        R.drawable.agy
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.g4, container, false)
    }

    // Cancels the endless animator before forwarding, so no rotation updates run after the dialog
    // closes.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        animator?.cancel()
        animator = null
        onDismissListener?.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Missing arguments give day 0 and an empty reward text.
        val i = arguments?.getInt("SIGN_IN_DAY", 0) ?: 0
        val giftTipStr = arguments?.getString("SIGN_IN_REWARD_STR", "") ?: ""

        // Days outside 1 to 7, such as the default 0, leave the image from the layout unchanged.
        if (i in 1..rewardIcons.size) {
            ivReward.setImageResource(rewardIcons[i - 1])
        }

        tvCoinNumTip.text = SpannableString(AppContext.getString(R.string.a6i, giftTipStr)).apply {
            // Colours the formatted text from character 9 to its end.
            this.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF5A7A")),
                9,
                this.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        tvDayNumTip.text = AppContext.getString(R.string.a6j, i)

        // Turns from 0 to 359 degrees linearly over 4000 ms and restarts forever, so the flash
        // spins about once every 4 seconds.
        animator = ValueAnimator.ofFloat(0f, 359f).apply {
            this.repeatMode = ValueAnimator.RESTART
            this.repeatCount = ValueAnimator.INFINITE
            this.duration = 4000
            this.interpolator = LinearInterpolator()
            this.addUpdateListener {
                // ivFlash may be null once the view is gone, and the safe call then skips the
                // update.
                ivFlash?.rotation = it.animatedValue as? Float ?: 0f
            }
        }.also {
            it.start()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
