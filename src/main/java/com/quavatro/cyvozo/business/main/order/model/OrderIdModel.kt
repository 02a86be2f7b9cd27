/*
 * Carries a single nullable order_id, which is null when not set.
 */
package com.quavatro.cyvozo.business.main.order.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class OrderIdModel(
    val order_id:String? = null
): ProguardKeep
