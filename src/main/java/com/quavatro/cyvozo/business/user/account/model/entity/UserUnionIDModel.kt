/*
 * Holds one integer that Gson reads from the JSON key "room_id", defaulting to zero.
 */
package com.quavatro.cyvozo.business.user.account.model.entity

import com.quavatro.cyvozo.common.plugin.model.BaseModel

import com.google.gson.annotations.SerializedName

class UserUnionIDModel(
        @SerializedName("room_id")
        var unionId: Int = 0
) : BaseModel()
