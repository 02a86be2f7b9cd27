/*
 * Holds a user's nobility state from JSON: level, near level, score, expiry date string, and an
 * integer expiry flag. Absent numbers stay 0.
 */
package com.quavatro.cyvozo.user.nobility.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.google.gson.annotations.SerializedName

class UserNobilityInfoModel : BaseModel() {
    @SerializedName("vip_lv")
    var nobilityLevel = 0

    @SerializedName("near_vip_lv")
    var nobilityLevelNear = 0

    @SerializedName("vip_score")
    var nobilityScore = 0

    @SerializedName("vip_expire_date")
    var expireDate: String? = null

    @SerializedName("is_expire")
    var isExpire = 0
}
