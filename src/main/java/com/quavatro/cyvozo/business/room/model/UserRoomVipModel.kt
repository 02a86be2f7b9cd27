/*
 * Carries a user's room VIP level, flag, duration and chat skin list as Gson parses them. Here
 * vip_time is a nullable String, while RoomVipUserItem reads the same key as an Int.
 */
package com.quavatro.cyvozo.business.room.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.google.gson.annotations.SerializedName

data class UserRoomVipModel(
    @SerializedName("vip_lv")
    var vipLevel: Int = 0,
    @SerializedName("vip_flag")
    var vipFlag: String? = null,
    @SerializedName("vip_time")
    var vipDuration: String? = null,
    @SerializedName("vip_chat_skin")
    var vipChatSkin: ArrayList<String>? = null
) : BaseModel()
