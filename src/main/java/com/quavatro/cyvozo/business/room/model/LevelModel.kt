/*
 * Maps a vip_lv entry from JSON to a level number plus its text.
 */
package com.quavatro.cyvozo.business.room.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LevelModel(
        @SerializedName("vip_lv")
    var level: Int = 0,
        @SerializedName("vip_lv_text")
    var content: String?
) : Serializable
