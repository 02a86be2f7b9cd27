/*
 * Single flag read from the JSON key "is"; it stays false when absent.
 */
package com.quavatro.cyvozo.business.audio.welfare.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

import com.google.gson.annotations.SerializedName

data class WelfareStatusModel(
    @SerializedName("is")
    var clickable: Boolean = false,
) : ProguardKeep
