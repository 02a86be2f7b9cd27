/*
 * Serializable model holding an id, gift_url and isNeedTip flag read from "need_tip".
 */
package com.pelvonia.amino.star.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ExpandFavoriteModel : Serializable {
    var id : Int = 0
    var gift_url : String = ""
    @SerializedName("need_tip")
    var isNeedTip : Boolean = false
}
