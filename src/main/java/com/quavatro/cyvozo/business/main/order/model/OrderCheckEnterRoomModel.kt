/*
 * Holds readiness and activity as integer flags rather than Booleans.
 */
package com.quavatro.cyvozo.business.main.order.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class OrderCheckEnterRoomModel(
        val is_skill_ready: Int,
        val is_order_active: Int
): ProguardKeep
