package com.quavatro.cyvozo.business.room.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import f.g.b.t.c_2

/**
 * vipDuration is a String here, unlike the Int in RoomVipUserItem.
 */
data class UserRoomVipModel(
    @c_2("vip_lv")
    var vipLevel: Int = 0,
    @c_2("vip_flag")
    var vipFlag: String? = null,
    @c_2("vip_time")
    var vipDuration: String? = null,
    @c_2("vip_chat_skin")
    var vipChatSkin: ArrayList<String>? = null
) : BaseModel()
