package com.quavatro.cyvozo.business.main.order.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * The "skill_order_notice" push shown as a pop-down at the top of the window: who ordered (uid,
 * portrait), the texts, the price, and the link that a tap opens.
 */
data class OrderTopPopNotifyModel(
    var order_id: String? = null,
    var uid: Int = 0,
    var portrait: String? = null,
    var topic: String? = null,
    var title: String? = null,
    var subtitle: String? = null,
    var price: Int = 0,
    var schema: String? = null
) : ProguardKeep
