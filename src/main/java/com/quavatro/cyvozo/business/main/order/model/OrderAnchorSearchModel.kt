package com.quavatro.cyvozo.business.main.order.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 *
 * @param user  用户信息
 */
data class OrderAnchorSearchModel(
    var user: OrderUserInfoModel?,
    var order_num: Int
): ProguardKeep
