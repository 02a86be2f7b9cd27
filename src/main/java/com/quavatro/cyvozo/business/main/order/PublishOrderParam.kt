package com.quavatro.cyvozo.business.main.order

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.business.main.order.model.OrderClassDetailModel

class PublishOrderParam(
  val live_id: String,
  val class_id: Int,
  val class_detail: List<OrderClassDetailModel>,
  val gender: Int,
  val price: Int,
  val num: Int,
  val note: String,
  val customer_uid: Int
) : ProguardKeep
