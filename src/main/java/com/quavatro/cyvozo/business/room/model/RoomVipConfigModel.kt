/*
 * Carries two option lists read from JSON, both null by default: VIP levels under vip_lv_list and
 * durations under vip_time_list.
 */
package com.quavatro.cyvozo.business.room.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class RoomVipConfigModel(
        @SerializedName("vip_lv_list")
        var vipLevelArray: ArrayList<LevelModel>? = null,
        @SerializedName("vip_time_list")
        var vipDurationArray: ArrayList<DurationModel>? = null
) : BaseModel()
