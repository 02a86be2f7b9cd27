/*
 * Immutable holder of one order_id string, marked with ProguardKeep.
 */
package com.quavatro.cyvozo.business.main.order

import com.quavatro.cyvozo.base.utils.ProguardKeep

class BillOverParm(val order_id: String) : ProguardKeep {


}
