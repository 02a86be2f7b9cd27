/*
 * Maps a vip_time entry from JSON to a number plus its text.
 */
package com.quavatro.cyvozo.business.room.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DurationModel(
        @SerializedName("vip_time")
    var time: Int = 0,
        @SerializedName("vip_time_text")
    var content: String?
) : Serializable
