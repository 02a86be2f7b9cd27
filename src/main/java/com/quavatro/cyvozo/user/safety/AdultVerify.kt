/*
 * Gson-mapped model holding lock and verify integers, a tip text and the "we_chat" string.
 */
package com.quavatro.cyvozo.user.safety

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.google.gson.annotations.SerializedName

class AdultVerify : BaseModel() {
    var lock = 0
    var verify = 1
    var tip: String = ""

    @SerializedName("we_chat")
    var weChatNum: String = ""
}
