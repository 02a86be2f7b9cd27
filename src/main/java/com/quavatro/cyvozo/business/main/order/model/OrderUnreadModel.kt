package com.quavatro.cyvozo.business.main.order.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * The number of orders waiting; 0 unless a value is given.
 */
data class OrderUnreadModel(
    var num: Int = 0
) : ProguardKeep
