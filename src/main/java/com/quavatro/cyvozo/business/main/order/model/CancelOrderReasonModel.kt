/*
 * Pairs an integer reason id with its content text; both are non-nullable.
 */
package com.quavatro.cyvozo.business.main.order.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class CancelOrderReasonModel(
    val reason_id: Int,
    val content: String
): ProguardKeep
