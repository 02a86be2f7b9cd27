/*
 * Holds one integer mapped from the pattern_gift JSON key, with 0 as its default value.
 */
package com.quavatro.cyvozo.business.user.account.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel

class CompanySwitchModel : BaseModel() {
    @SerializedName("pattern_gift")
    var patternGift = 0//礼物显示模式

}
