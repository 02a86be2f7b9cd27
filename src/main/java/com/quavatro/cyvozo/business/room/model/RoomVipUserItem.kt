/*
 * Extends the shared user model with a VIP duration, read as an Int from the JSON key vip_time.
 */
package com.quavatro.cyvozo.business.room.model

import com.quavatro.cyvozo.common.plugin.model.UserModel
import com.google.gson.annotations.SerializedName

data class RoomVipUserItem(
    @SerializedName("vip_time")
    var vipDuration: Int = 0
) : UserModel()
