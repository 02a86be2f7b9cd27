package com.quavatro.cyvozo.user.recall.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

import com.google.gson.annotations.SerializedName

/**
 * 回流奖励用户信息
 * */
data class ReturnRewardListModel(
    @SerializedName("diamonds")
    var diamonds: Int = 0,
    @SerializedName("rewards_info")
    var list: List<ReturnRewardsInfo>? = null
) : BaseModel()
