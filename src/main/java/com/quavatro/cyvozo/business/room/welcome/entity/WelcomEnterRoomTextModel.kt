/*
 * Gson model for one welcome text: content is read from either a "content" or a "text" key, and id
 * defaults to 0.
 */
package com.quavatro.cyvozo.business.room.welcome.entity

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * Module: 文字内容列表实体
 */
class WelcomEnterRoomTextModel : BaseModel() {

    @SerializedName(value = "content", alternate = ["text"])
    var content: String? = null

    var id: Int = 0
}
