package com.quavatro.cyvozo.user.recall.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/*
 * 基础活动奖励列表 model
 */
data class RecallRewardListModel (
    @SerializedName("diamonds")
    var diamonds: Int = 0,
    @SerializedName("rewards_info")
    var recallRewardsInfo: List<RecallRewardsInfo?>? = null,
    @SerializedName("social_value")
    var socialValue: Int = 0
) : BaseModel()
