/*
 * Serializable data record for one chat order status, mixing non-null ids, prices and status codes
 * with nullable text fields.
 */
package com.quavatro.cyvozo.business.main.order.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import java.io.Serializable

data class ChatOrderStatusModel(
    val class_id: Int,
    var image: String?,
    var name: String?,
    var price: Int,
    var unit: String?,
    var type: Int,
    var order_status: Int,
    var order_status_text: String,
    var order_id: String?,
    var customer_uid: Int,
    var receiver_uid: Int
): ProguardKeep, Serializable {

    /**
     * Each constant carries an integer code: SKILL_TYPE is 1, ORDER_TYPE is 2.
     */
    enum class ChatOrderBannerType(val type: Int) {
        SKILL_TYPE(1),
        ORDER_TYPE(2)
    }

}
