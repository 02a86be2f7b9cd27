/*
 * Daily matching quota model parsed via Gson: max and used counts, a per-fetch count, an integer
 * isOpen flag, and mutable canPickNum and h5Link, all on top of BaseModel.
 */
package com.quavatro.cyvozo.business.imchat.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.google.gson.annotations.SerializedName

data class NewcomerInfoModel(
        @SerializedName("daily_max_num") val dailyMaxNum: Int = 0,
        @SerializedName("daily_use_num") val dailyUseNum: Int = 0,
        @SerializedName("fetch_once_num") val fetchOnceNum: Int = 0,
        @SerializedName("is_open") val isOpen: Int = 0,
        @SerializedName("can_pick_num") var canPickNum: Int = 0,
        @SerializedName("h5_link") var h5Link: String = ""
) : BaseModel()
