/*
 * List response whose userList reads "user_list" or "kick_user_list", so one model parses both
 * payloads.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.entity

import com.quavatro.cyvozo.common.plugin.model.BaseModel

import com.google.gson.annotations.SerializedName

data class RoomBlackRecordModel(
    @SerializedName(value = "user_list", alternate = ["kick_user_list"]) val userList: List<RoomBlackInfoModel>
) : BaseModel()
