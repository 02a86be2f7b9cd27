package com.cyvozo.gift.prinolia.delegate.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

import com.google.gson.annotations.SerializedName

/**
 * 特殊礼物配置数据模型
 * @param giftTipConfigTipConfigs 礼物tip数据列表
 */
data class GiftTipConfigsModel(
    @SerializedName("special_gifts")
    var giftTipConfigTipConfigs: MutableList<GiftTipConfigModel>? = null
) : ProguardKeep
