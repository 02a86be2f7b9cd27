/*
 * Gson models for a CP gift offer: a title, a description and a list of gifts with price, image,
 * text and an optional tip label.
 */
package com.quavatro.cyvozo.business.cp.entity

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.BaseModel

class CpGiftEntity : BaseModel() {

    var title: String = ""

    var desc: String = ""

    var gifts: List<CpGift>? = null

    class CpGift : ProguardKeep {
        var id = 0

        var name: String = ""

        var cost: Int = 0

        var url: String = ""

        var desc: String = ""

        @SerializedName("love_text")
        var giftTips: String = ""
    }
}
