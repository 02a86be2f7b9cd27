package com.quavatro.cyvozo.user.recall.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

import com.google.gson.annotations.SerializedName

/**
 * 回流成功用户信息
 */
data class RecallSuccessUser(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("nick")
    var nick: String = "",
    @SerializedName("recall_confirm_time")
    var recallConfirmTime: String = "",//回流确认时间
    @SerializedName("send_diamond")
    var sendDiamond: Int = 0
) : ProguardKeep
