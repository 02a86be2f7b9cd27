package com.quavatro.cyvozo.user.recall.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.base.utils.ProguardKeep

/*
 * 召回历史 item  model
 */
data class RecallHistoryModel(
    @SerializedName("id")
    val id: Int,
    @SerializedName("nick")
    val nick: String,
    @SerializedName("reward_diamond")
    val rewardDiamond: Int,
    @SerializedName("status_str")
    val statusStr: String
) : ProguardKeep
