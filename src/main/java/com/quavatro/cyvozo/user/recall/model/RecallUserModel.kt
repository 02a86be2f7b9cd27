package com.quavatro.cyvozo.user.recall.model

import com.quavatro.cyvozo.common.plugin.model.UserModel

import com.google.gson.annotations.SerializedName

/**
 * 召回用户信息，用于刷一刷
 */
data class RecallUserModel(
    @SerializedName("reward_diamond")
    var rewardDiamond: Int = 0
) : UserModel()
