package com.quavatro.cyvozo.business.main.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.google.gson.annotations.SerializedName

/**
 * 运营位
 */
data class CampaignBannerItem(
                              var id: Int,
                              var pic: String,
                              @SerializedName("jump_url")
                              var jumpUrl: String? = null) : ProguardKeep
