/*
 * Immutable holder of a single is_open Int, marked with ProguardKeep.
 */
package com.quavatro.cyvozo.business.main.order

import com.quavatro.cyvozo.base.utils.ProguardKeep

class OrderNotificationSwitchParam(val is_open: Int) : ProguardKeep {
}
