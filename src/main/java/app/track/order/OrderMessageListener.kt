/*
 * Handles pushes registered by OrderConfirmCenter.init. If an activity is showing and popups are
 * allowed, each entry of the "ms" array is routed by its "tp" field. A pay notice becomes a
 * confirm dialog, and a skill-order notice becomes a top popup. Both are posted through
 * OrderConfirmCenter.handler rather than shown inline.
 */
package app.track.order

import json.JsonUtils
import app.lifecycle2.ActivityLifecycleTracker
import app.sdk.push.message.listener.PushMessageListener
import com.quavatro.cyvozo.business.main.order.model.OrderConfirmModel
import com.quavatro.cyvozo.business.main.order.model.OrderTopPopNotifyModel
import com.quavatro.cyvozo.logger.IKLog
import org.json.JSONObject

object OrderMessageListener : PushMessageListener {
    override fun onMessage(data: JSONObject) {
        IKLog.d(OrderConfirmCenter.TAG, "OrderConfirmCenter get message $data CurrentThread = ${Thread.currentThread().id}")
        val top = ActivityLifecycleTracker.getCurrentActivity()
        // The whole batch is dropped, not queued, when no live activity exists or teenager mode is
        // on.
        if (top != null && !top.isFinishing && OrderConfirmCenter.canShowPopup()) {
            val messages = data.optJSONArray("ms")
            for (i in 0 until messages.length()) {
                val message = messages.getJSONObject(i)
                if (message != null) {
                    val tp = message.getString("tp")
                    if (tp != null) {
                        // Any other tp value is ignored.
                        when (tp) {
                            "send_order_pay_notice" -> {
                                val model =
                                    JsonUtils.fromJson(message.toString(), OrderConfirmModel::class.java)
                                if (model?.order_id != null) {
                                    // Only the most recent id is remembered. For example, pushes
                                    // for A, A, B, A show A, then B, then A again.
                                    if (OrderConfirmCenter.payOrderId != model.order_id) {
                                        OrderConfirmCenter.payOrderId = model.order_id
                                        OrderConfirmCenter.showOrderDialog(model)
                                    }
                                }
                            }
                            "skill_order_notice" -> {
                                val orderTopPopNotifyModel =
                                    JsonUtils.fromJson(
                                        message.toString(),
                                        OrderTopPopNotifyModel::class.java
                                    )
                                if (orderTopPopNotifyModel?.order_id != null) {
                                    if (OrderConfirmCenter.topPopOrderId != orderTopPopNotifyModel.order_id) {
                                        OrderConfirmCenter.topPopOrderId = orderTopPopNotifyModel.order_id
                                        trackOrderNoticeShow(orderTopPopNotifyModel.order_id)
                                        // The popup is tied to the activity captured when the
                                        // message arrived. ShowOrderConfirmRunnable, by contrast,
                                        // looks up the current activity only when it runs.
                                        OrderConfirmCenter.handler?.post(
                                            ShowTopPopRunnable(
                                                orderTopPopNotifyModel,
                                                top
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
