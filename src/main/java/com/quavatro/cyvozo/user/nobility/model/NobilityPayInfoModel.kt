/*
 * Carries the server's quote for a purchase. days and price have no SerializedName, so Gson
 * matches them by their field names.
 */
package com.quavatro.cyvozo.user.nobility.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.google.gson.annotations.SerializedName

class NobilityPayInfoModel : BaseModel() {

    @SerializedName("tip_msg")
    var tipMsg: String? = null

    var days = 0

    var price = 0

    @SerializedName("score_deduct")
    var scoreDiscount = 0

    @SerializedName("expire_date")
    var expireDate: String? = null

}
