/*
 * Immutable holder of an order id, a reason id and content text.
 */
package com.quavatro.cyvozo.business.main.order

import com.quavatro.cyvozo.base.utils.ProguardKeep

class CancelOrderParam(val order_id: String,
                       val reason_id: Int,
                       val content: String) : ProguardKeep {
}
