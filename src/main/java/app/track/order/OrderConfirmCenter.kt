/*
 * Holds the Handler that shows order popups and the last order ids that OrderMessageListener uses
 * to skip repeated pushes. init must run before any popup can appear, because it creates the
 * Handler and registers the listener.
 */
package app.track.order

import android.os.Handler
import app.sdk.push.dispatch.PushMessageDispatcher
import com.quavatro.cyvozo.business.main.order.model.OrderConfirmModel
import com.quavatro.cyvozo.business.main.ui.MainActivity

object OrderConfirmCenter {
    /**
     * Volatile, so a write made on the push callback's thread is seen by the next message on any
     * thread.
     */
    @Volatile
    var payOrderId: String? = null

    @Volatile
    var topPopOrderId: String? = null

    /**
     * Stays null until init runs, so any post made earlier is silently dropped by the safe calls.
     */
    var handler: Handler? = null

    fun init() {
        // The no-argument Handler binds to the Looper of the thread that calls init.
        handler = Handler()
        PushMessageDispatcher.addPushMessage("s.confirm", "*", OrderMessageListener)
    }

    fun showOrderDialog(orderDetailModel: OrderConfirmModel) {
        postConfirmDialog(orderDetailModel)
    }

    /**
     * 弹窗展示前的准入判断
     */
    fun canShowPopup(): Boolean {
        return !MainActivity.teenagerModeOn
    }

    private fun postConfirmDialog(orderDetailModel: OrderConfirmModel) {
        handler?.post(ShowOrderConfirmRunnable(orderDetailModel))
    }

    const val TAG = "OrderConfirmTag"
}
