/*
 * Order status change payload defaulting to a local change, null isCustomer and false isRoomOrder.
 */
package app.order.model

data class OrderStatusChangeModel(
        val skillId: Int = 0,
        val tid: Int = 0,
        val isLocalChange: Boolean = true,
        val isCustomer: Boolean? = null,
        val type: Int = 0,
        val isRoomOrder: Boolean? = false
)
