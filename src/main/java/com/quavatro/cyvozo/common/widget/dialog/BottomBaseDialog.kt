/*
 * Base for dialog fragments that span the full screen width at the bottom. onCreate sets a style
 * before the dialog is built. onStart runs once the window exists and sets the gravity from the
 * overridable getGravity, full width, content height and a window animation.
 */
package com.quavatro.cyvozo.common.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.LeakDialogFragment
import com.ixvivo.starstar.R

/**
 * <p/>Description:全屏底部dialog的基类</p>
 */
abstract class BottomBaseDialog : LeakDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.fg)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.window?.let { window ->
                val attributes = window.attributes
                attributes?.let {
                    it.gravity = getGravity()
                    it.width = ViewGroup.LayoutParams.MATCH_PARENT
                    it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                // Writing the edited attributes back to the window is what applies the new gravity
                // and size.
                window.attributes = attributes
                window.setWindowAnimations(R.style.k)
            }
        }
    }

    open fun getGravity(): Int {
        return Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
