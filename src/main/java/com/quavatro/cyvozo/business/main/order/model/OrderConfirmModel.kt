package com.quavatro.cyvozo.business.main.order.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * 点单确认数据
 */
data class OrderConfirmModel(var order_id:String? = null,
                             var customer_uid:Int = 0,
                             var receiver_uid:Int = 0,
                             var receiver_nick:String? = null,
                             var receiver_portrait:String? = null,
                             var class_text:String? = null,
                             var price:Int = 0,
                             var num:Int = 0):ProguardKeep
