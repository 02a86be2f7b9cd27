/*
 * Extends the user model with a numeric identity and an optional manager tag, read from JSON by
 * Gson.
 */
package com.quavatro.cyvozo.business.room.entity.live

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.business.room.entity.ManagerTagModel
import com.quavatro.cyvozo.common.plugin.model.UserModel

data class LiveOnlineUserModel(
        @SerializedName("identity")
    var identity: Int? = 0,
        @SerializedName("manager_tag")
    var managerTag: ManagerTagModel? = null
) : UserModel()
