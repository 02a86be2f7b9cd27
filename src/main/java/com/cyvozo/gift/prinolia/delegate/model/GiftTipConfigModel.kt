package com.cyvozo.gift.prinolia.delegate.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

import com.google.gson.annotations.SerializedName

/**
 * 特殊礼物配置数据模型
 * @param id id
 * @param giftTipConfigInfoModel 礼物tip数据信息
 * @param giftId 礼物id
 * @param isDeliverable true 可送 false 不可送
 */
data class GiftTipConfigModel(
    @SerializedName("gift_id")
    var giftId: Long = 0,
    @SerializedName("id")
    var id: Long = 0,
    @SerializedName("info")
    var giftTipConfigInfoModel: GiftTipConfigInfoModel?,
    @SerializedName("is_deliverable")
    var isDeliverable: Boolean? = false
) : ProguardKeep
