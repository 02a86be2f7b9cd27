package com.quavatro.cyvozo.user.recall.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.base.utils.ProguardKeep

/*
 * 兑奖详情 model
 */
data class RecallRewardsInfo(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("image")
    var image: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("price")
    var price: Int = 0,
    @SerializedName("social_value")
    var socialValue: Int = 0,
    @SerializedName("status")
    var status: Int = 0
) : ProguardKeep
