/*
 * Holds one ranked user's entry, which Gson fills from JSON; any key the JSON lacks keeps its
 * default of null or zero.
 */
package com.quavatro.cyvozo.business.room.pk.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.google.gson.annotations.SerializedName

/**
 * The three head-frame fields read snake_case JSON keys through SerializedName, and
 * dy_head_widget_url lands in headFramePluginUrl.
 */
data class RankItemModel(var nick: String? = null,
                         var uid: Int = 0,
                         var portrait: String? = null,
                         var counter: Int = 0,
                         var ranking: Int = 0,
                         @SerializedName("head_frame") var headFrame: String? = null,
                         @SerializedName("dy_head_frame") var dyHeadFrame: String? = null,
                         @SerializedName("dy_head_widget_url") var headFramePluginUrl: String? = null) : ProguardKeep
