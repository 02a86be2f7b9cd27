/*
 * Maps one match partner entry from JSON; the live_id key fills liveId, and the other fields use
 * their own names.
 */
package com.quavatro.cyvozo.business.main.home.model.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep

import com.google.gson.annotations.SerializedName

class MatchPartnerItemData : ProguardKeep {
    //用户头像
    var portrait: String? = null
    @SerializedName("live_id")
    var liveId: String? = null
    //用户ID
    var id: Int = 0
}
