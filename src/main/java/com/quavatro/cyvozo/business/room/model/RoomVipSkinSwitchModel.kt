package com.quavatro.cyvozo.business.room.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import f.g.b.t.c_2

/**
 * Both flags are Int, not Boolean, and default to 0.
 */
data class RoomVipSkinSwitchModel(
    @c_2("is_open")
    var isOpen: Int = 0,
    @c_2("is_vip")
    var isVip: Int = 0
) : BaseModel()
