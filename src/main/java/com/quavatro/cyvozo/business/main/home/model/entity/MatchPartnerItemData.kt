package com.quavatro.cyvozo.business.main.home.model.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep

import f.g.b.t.c_2

/**
 * When a field is not set, id stays 0 and the strings stay null.
 */
class MatchPartnerItemData : ProguardKeep {
    //用户头像
    var portrait: String? = null
    @c_2("live_id")
    var liveId: String? = null
    //用户ID
    var id: Int = 0
}
