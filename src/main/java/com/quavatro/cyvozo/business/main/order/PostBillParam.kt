package com.quavatro.cyvozo.business.main.order

import com.quavatro.cyvozo.base.utils.ProguardKeep

class PostBillParam(val order_id: String, val receiver_uid: Int) : ProguardKeep
