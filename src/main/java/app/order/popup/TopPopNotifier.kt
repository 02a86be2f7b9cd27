/*
 * Shows an order notification as a full-width popup at the top of the activity, slides it in,
 * dismisses it when the layout's animation ends, and posts a non-local order status event.
 */
package app.order.popup

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import app.track.order.OrderEventHub
import app.order.model.OrderStatusChangeModel
import app.util2.DensityUtils
import com.quavatro.cyvozo.business.main.order.model.OrderTopPopNotifyModel
import com.quavatro.cyvozo.business.main.order.ui.TopPopNotifyLayout

class TopPopNotifier {

    private var popupWindow: PopupWindow? = null

    fun show(activity: Activity, data: OrderTopPopNotifyModel?) {
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
        // Throws if the activity has no content view; its first child anchors the popup.
        val anchorView = contentView!!.getChildAt(0)

        val layout = TopPopNotifyLayout(activity)
        val popup = PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPxInt(112))
        popupWindow = popup
        popup.showAtLocation(anchorView, Gravity.TOP, 0, 0)

        // Gets the same 112 dp height as the popup window.
        layout.bind(data, DensityUtils.dpToPxInt(112))
        layout.setAnimationEndCallback(object : TopPopNotifyLayout.AnimationEndCallback {
            override fun onAnimationEnd() {
                popup.dismiss()
            }
        })
        layout.slideIn()

        // Null data still posts an event, with tid 0.
        OrderEventHub.post(OrderStatusChangeModel(tid = data?.uid ?: 0, isLocalChange = false, isCustomer = null, isRoomOrder = null))
    }
}
