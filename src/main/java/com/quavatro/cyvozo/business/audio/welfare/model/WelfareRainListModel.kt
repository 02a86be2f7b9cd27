/*
 * Gson-mapped holder for the list read from the "rain_list" key; null when absent.
 */
package com.quavatro.cyvozo.business.audio.welfare.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class WelfareRainListModel(
    @SerializedName("rain_list")
    var list: ArrayList<WelfareRainModel>? = null,
) : Serializable
