package com.quavatro.cyvozo.business.room.model

import com.quavatro.cyvozo.common.plugin.model.UserModel
import f.g.b.t.c_2

/**
 * Adds an Int vipDuration, defaulting to 0, to the UserModel fields.
 */
data class RoomVipUserItem(
    @c_2("vip_time")
    var vipDuration: Int = 0
) : UserModel()
