package com.quavatro.cyvozo.business.main.order.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * permission 1 lets the room trade orders.
 */
data class RoomOrderSwitchModel(
    var permission: Int = 0
) : ProguardKeep
