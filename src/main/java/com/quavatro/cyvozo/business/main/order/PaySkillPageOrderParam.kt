package com.quavatro.cyvozo.business.main.order

import com.quavatro.cyvozo.base.utils.ProguardKeep

class PaySkillPageOrderParam(
  val uid: Int,
  val receiver_uid: Int,
  val class_id: Int,
  val num: Int,
  val remark: String,
  val from: Int) : ProguardKeep
