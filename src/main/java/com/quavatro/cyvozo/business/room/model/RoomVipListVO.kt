/*
 * Groups VIP users under one level, holding the level number, its text, and the vip_users array of
 * RoomVipUserItem entries.
 */
package com.quavatro.cyvozo.business.room.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class RoomVipListVO(
        @SerializedName("vip_lv")
        var vipLevel: Int = 0,
        @SerializedName("vip_lv_text")
        var vipContent: String? = null,
        @SerializedName("vip_users")
        var vipUserArray: ArrayList<RoomVipUserItem>? = null
) : Serializable
