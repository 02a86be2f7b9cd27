/*
 * Holds the room VIP skin switch flags, read as integers from the JSON keys is_open and is_vip.
 */
package com.quavatro.cyvozo.business.room.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.google.gson.annotations.SerializedName

data class RoomVipSkinSwitchModel(
    @SerializedName("is_open")
    var isOpen: Int = 0,
    @SerializedName("is_vip")
    var isVip: Int = 0
) : BaseModel()
