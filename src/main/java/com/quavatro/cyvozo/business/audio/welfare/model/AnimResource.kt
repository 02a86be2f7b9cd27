package com.quavatro.cyvozo.business.audio.welfare.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 动画的url封装
 */
data class AnimResource(
    @SerializedName("grey_static")
    var grayStaticUrl: String? = null,
    @SerializedName("grey_dynamic")
    var grayDynamicUrl: String? = null,
    @SerializedName("colorful_static")
    var colourStaticUrl: String? = null,
    @SerializedName("colorful_dynamic")
    var colourDynamicUrl: String? = null,
) : Serializable
