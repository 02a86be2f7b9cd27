/*
 * Runs on OrderConfirmCenter's handler and shows OrderConfirmDialog on whichever activity is
 * current at that moment. It does nothing if that activity is missing, finishing or destroyed. The
 * cast requires the activity to be a FragmentActivity.
 */
package app.track.order

import androidx.fragment.app.FragmentActivity
import app.lifecycle2.ActivityLifecycleTracker
import com.quavatro.cyvozo.business.main.order.model.OrderConfirmModel
import com.quavatro.cyvozo.business.main.order.ui.OrderConfirmDialog
import com.quavatro.cyvozo.logger.IKLog

internal class ShowOrderConfirmRunnable(
    private val model: OrderConfirmModel
) : Runnable {
    override fun run() {
        IKLog.d(OrderConfirmCenter.TAG, "CurrentThread = ${Thread.currentThread().id}")
        val context = ActivityLifecycleTracker.getCurrentActivity()
        if (context != null && !context.isFinishing && !context.isDestroyed) {
            OrderConfirmDialog().showOrder(context as FragmentActivity, model)
        }
    }
}
