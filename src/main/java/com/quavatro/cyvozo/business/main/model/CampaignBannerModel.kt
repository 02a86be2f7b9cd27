package com.quavatro.cyvozo.business.main.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * 运营位
 */
data class CampaignBannerModel(var list: List<CampaignBannerItem>? = null) : ProguardKeep
