/*
 * One manager tag: id and text come from the JSON keys of the same names.
 */
package com.quavatro.cyvozo.business.room.entity

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.base.utils.ProguardKeep

data class ManagerTagModel(
        @SerializedName("id")
        var id: Int? = 0,
        @SerializedName("text")
        var text: String? = ""
): ProguardKeep
