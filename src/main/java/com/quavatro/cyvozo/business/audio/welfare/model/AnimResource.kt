package com.quavatro.cyvozo.business.audio.welfare.model

import f.g.b.t.c_2

import java.io.Serializable

/**
 * 动画的url封装
 */
data class AnimResource(
    @c_2("grey_static")
    var grayStaticUrl: String? = null,
    @c_2("grey_dynamic")
    var grayDynamicUrl: String? = null,
    @c_2("colorful_static")
    var colourStaticUrl: String? = null,
    @c_2("colorful_dynamic")
    var colourDynamicUrl: String? = null,
) : Serializable
