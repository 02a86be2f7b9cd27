/*
 * Wraps the Int is_can_make flag, which defaults to 0.
 */
package com.quavatro.cyvozo.business.main.order.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class OrderStatusModel(
    var is_can_make: Int = 0
) : ProguardKeep
