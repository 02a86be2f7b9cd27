/*
 * Maps the JSON field is_away onto leaveStatus, which defaults to 0 when the model is built
 * without arguments.
 */
package com.quavatro.cyvozo.business.audio.playlist.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

import com.google.gson.annotations.SerializedName

data class MicLeaveStatusModel(
    @SerializedName("is_away")
    var leaveStatus: Int = 0
) : BaseModel()
