/*
 * Shows a toast with string resource a8r when notified with Boolean false; true, null and any
 * non-Boolean result are ignored.
 */
package com.quavatro.cyvozo.business.commercial.firstcharge

import com.ixvivo.starstar.R
import com.pelvonia.amino.base.ui.toast.ToastUtils
import java.util.Observable
import java.util.Observer

/**
 * 结果为 false 时弹出提示
 */
object ErrorToastObserver : Observer {
    override fun update(o: Observable?, result: Any?) {
        if ((result as? Boolean) == false) {
            ToastUtils.showToast(R.string.a8r)
        }
    }
}
