/*
 * Response model holding the invite-recall rows from the list field, or null when that field is
 * absent.
 */
package com.quavatro.cyvozo.user.recall.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import java.util.ArrayList

class InviteRecallModel :BaseModel() {
    @SerializedName("list")
    var inviteRecallList: ArrayList<InviteRecallItem>? = null
}
