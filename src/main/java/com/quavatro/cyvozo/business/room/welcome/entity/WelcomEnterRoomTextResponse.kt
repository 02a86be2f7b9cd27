/*
 * Gson response wrapper whose list of welcome texts is read from a "list" or "texts_info" key,
 * staying null when neither is present.
 */
package com.quavatro.cyvozo.business.room.welcome.entity

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * Module: 欢迎进房文字内容列表网络请求返回实体
 */
class WelcomEnterRoomTextResponse : BaseModel() {

    @SerializedName(value = "list", alternate = ["texts_info"])
    var list: List<WelcomEnterRoomTextModel>? = null
}
