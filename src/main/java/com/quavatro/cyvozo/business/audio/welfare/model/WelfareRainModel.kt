/*
 * Gson model of one rain entry; absent numeric fields stay 0, and refuse_text fills refuseText.
 */
package com.quavatro.cyvozo.business.audio.welfare.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WelfareRainModel(
    var id: Int = 0,
    var tag: Int = 0,
    var state: Int = 0,
    var duration: Int = 0,
    var name: String? = null,
    var resource: AnimResource? = null,
    @SerializedName("refuse_text")
    var refuseText: String? = null,
) : Serializable
