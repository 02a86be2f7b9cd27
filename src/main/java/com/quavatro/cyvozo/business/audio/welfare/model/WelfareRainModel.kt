package com.quavatro.cyvozo.business.audio.welfare.model

import f.g.b.t.c_2

import java.io.Serializable

/**
 * Int fields default to zero, the others to null, including resource.
 */
data class WelfareRainModel(
    var id: Int = 0,
    var tag: Int = 0,
    var state: Int = 0,
    var duration: Int = 0,
    var name: String? = null,
    var resource: AnimResource? = null,
    @c_2("refuse_text")
    var refuseText: String? = null,
) : Serializable
