package com.quavatro.cyvozo.business.main.order.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * One page of orders; list stays null when the answer has none. hasMore 1 means another page
 * follows.
 */
data class RoomOrderListModel(
    var list: List<OrderDetailModel>? = null,
    @SerializedName("has_more")
    var hasMore: Int = 0
) : ProguardKeep
