/*
 * Gson models for choosing a CP friend: a minimum value, a start value and friends with id, name,
 * portrait and company.
 */
package com.quavatro.cyvozo.business.cp.entity

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.BaseModel

class CpFriendResponse : BaseModel() {
    /**
     * Read from the JSON key pattern_value.
     */
    @SerializedName("pattern_value")
    var minCompany: Int = 0

    var start: Int = 0

    var friends: List<CpFriend>? = null


    class CpFriend : ProguardKeep {
        var id: Int = 0

        var name: String = ""

        var portrait: String = ""

        @SerializedName("value")
        var company = 0 //亲密度
    }
}
