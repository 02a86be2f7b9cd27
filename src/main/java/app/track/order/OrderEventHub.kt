/*
 * Process-wide relay for order status changes. post delivers a model synchronously to every
 * registered Observer, and null observers are ignored.
 */
package app.track.order

import notify.event.NotifyEvents
import app.order.model.OrderStatusChangeModel
import java.util.Observer

object OrderEventHub {
    private val bus = NotifyEvents()

    fun post(model: OrderStatusChangeModel) {
        bus.post(model)
    }

    fun addObserver(observer: Observer?) {
        observer?.let { bus.addObserver(it) }
    }

    fun removeObserver(observer: Observer?) {
        observer?.let { bus.deleteObserver(it) }
    }
}
