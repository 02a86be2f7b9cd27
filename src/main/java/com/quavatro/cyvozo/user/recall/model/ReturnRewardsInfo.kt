package com.quavatro.cyvozo.user.recall.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

import com.google.gson.annotations.SerializedName

/**
 * 回流奖励用户信息 明细
 * */
data class ReturnRewardsInfo(
    @SerializedName("diamond_value")
    var diamondValue: Int = 0,
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("image")
    var image: String = "", // 图片
    @SerializedName("name")
    var name: String = "",
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("duration")
    var duration: Int = 0
) : ProguardKeep
