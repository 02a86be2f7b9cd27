package com.quavatro.cyvozo.business.main.order.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * order_id is fixed at construction and cannot be null.
 */
class PayOrderParam(val order_id: String) : ProguardKeep
