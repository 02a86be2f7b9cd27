/*
 * Immutable holder of a live_id and an order_id, both strings.
 */
package com.quavatro.cyvozo.business.main.order

import com.quavatro.cyvozo.base.utils.ProguardKeep

class OrderOverParam(val live_id :String, val order_id : String) : ProguardKeep {
}
