/*
 * Base for dialog fragments shown at their content size. onCreate sets the dialog style, and
 * onStart, once the dialog window exists, applies the gravity from getGravity with wrap-content
 * width and height. The gravity is centered unless a subclass overrides getGravity.
 */
package com.quavatro.cyvozo.common.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.LeakDialogFragment
import com.ixvivo.starstar.R

/**
 * <p/>Description:居中dialog的基类</p>
 */
open class CenterBaseDialog : LeakDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.f7)
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.window?.let { window ->
                val attributes = window.attributes
                attributes?.let {
                    it.gravity = getGravity()
                    it.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                window.attributes = attributes
            }
        }
    }

    /**
     * Subclasses override this to move the dialog, and the value is read again on every onStart.
     */
    open fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
