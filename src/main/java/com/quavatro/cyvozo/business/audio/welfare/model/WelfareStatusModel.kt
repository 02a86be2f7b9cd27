package com.quavatro.cyvozo.business.audio.welfare.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

import f.g.b.t.c_2

/**
 * Clickable defaults to false and stays false unless set to true.
 */
data class WelfareStatusModel(
    @c_2("is")
    var clickable: Boolean = false,
) : ProguardKeep
