/*
 * Gson-mapped, serializable record of one invited user: nickname, diamonds sent and confirmation
 * time, each null when the field is absent.
 */
package com.quavatro.cyvozo.user.recall.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.base.utils.ProguardKeep
import java.io.Serializable

class InviteRecallItem : ProguardKeep, Serializable {

    @SerializedName("nick")
    var userName: String? = null

    @SerializedName("send_diamond")
    var giftValue: Int? = null

    @SerializedName("recall_confirm_time")
    var inviteTime: String? = null
}
