/*
 * Holds four Int flags for order notifications in a BaseModel subclass; none of them has a
 * default.
 */
package com.quavatro.cyvozo.business.main.order.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class OrderNotificationSwitchModel(
    val is_open: Int,
    val is_show_entrance: Int,
    val is_show_setup: Int,
    val is_skill_order_open: Int
) : BaseModel()
