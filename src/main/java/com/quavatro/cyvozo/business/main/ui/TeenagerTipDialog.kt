/*
 * Shows a dialog offering to enter teenager mode, together with a once-per-day check that decides
 * whether to show it. show() creates the dialog with the contact number in its arguments and a
 * dismiss callback. The enter button opens TeenagerSettingActivity in create mode (1) with request
 * code 0 and passes the number on. Both buttons dismiss the dialog, and onDismiss then fires the
 * callback.
 */
package com.quavatro.cyvozo.business.main.ui

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.LeakDialogFragment
import com.ixvivo.starstar.R
import com.pelvonia.amino.base.UserManager
import com.pelvonia.amino.base.utils.text.TimeUtils
import com.quavatro.cyvozo.base.utils.io.PreferenceStore
import app.util2.DensityUtils

class TeenagerTipDialog : LeakDialogFragment() {

    /**
     * Kept only in a field and not in the arguments, so a fragment recreated by the system has no
     * callback.
     */
    private var dismissListener: (() -> Unit)? = null

    fun setDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.g6, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val arg = arguments
        val wechatNum = arg?.getString("wechat_num", "") ?: ""

        requireView().findViewById<TextView>(R.id.tvBack).setOnClickListener {
            this@TeenagerTipDialog.dismiss()
        }

        requireView().findViewById<TextView>(R.id.tvEnterTeenagerMode).setOnClickListener {
            // Nothing opens if the fragment is no longer attached to an activity, but the dialog
            // is dismissed either way.
            activity?.let { TeenagerSettingActivity.startForResult(it, 1, 0, wechatNum) }
            dismiss()
        }

        // Gives a transparent window with a fixed 280dp width, so only the inflated layout's own
        // background is drawn.
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes = attributes?.apply {
                width = DensityUtils.dpToPxInt(280)
            }
        }

        dialog?.setCanceledOnTouchOutside(false)

    }

    companion object {

        // 每天最多返回一次 true，并记录当天日期
        @JvmStatic
        fun shouldShow(): Boolean {
            // The yyyyMMdd form makes each later calendar day a larger number, so a plain numeric
            // comparison detects a new day.
            val formatTimestamp = TimeUtils.formatTimestamp(System.currentTimeMillis(), "yyyyMMdd")
            val time = formatTimestamp.toLong()
            // The key includes the user id, so each user has a separate daily record, and the
            // stored default of 0 makes the first call return true.
            return UserManager.ins().let { session ->
                PreferenceStore.ofLong("${session.uid}ts_of_teenager_mode", 0L).run {
                    // If the clock moves backwards, this returns false until the stored day is
                    // passed again.
                    if (time > get()) {
                        set(time)
                        true
                    } else {
                        false
                    }
                }
            }
        }

        fun show(
            fm: FragmentManager,
            wechatNum: String,
            dismissListener: () -> Unit
        ) {
            TeenagerTipDialog().run {
                setDismissListener(dismissListener)
                arguments = bundleOf("wechat_num" to wechatNum)
                show(fm, "")
            }
        }
    }
}
