/*
 * Shows a TopPopNotifier popup on the activity that was captured when the push arrived.
 */
package app.track.order

import android.app.Activity
import app.order.popup.TopPopNotifier
import com.quavatro.cyvozo.business.main.order.model.OrderTopPopNotifyModel

internal class ShowTopPopRunnable(
    private val model: OrderTopPopNotifyModel,
    private val activity: Activity
) : Runnable {
    override fun run() {
        TopPopNotifier().show(activity, model)
    }
}
