package com.quavatro.cyvozo.mechanism.user.resource.level

import com.quavatro.cyvozo.base.utils.ProguardKeep

import com.google.gson.annotations.SerializedName

/**
 * level   魅力等级
 * image   等级图片资源（json 字段 "blk"）
 */
data class CharmLevelModel(
        var level: Int = 0,
        @SerializedName("blk") var image: String? = null) : ProguardKeep
