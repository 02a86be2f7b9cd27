/*
 * Gson maps one matched user's JSON onto these mutable fields: identity, gender, level, remaining
 * seconds, verification entries, avatar and frame image URLs, and nickname.
 */
package com.quavatro.cyvozo.business.imchat.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.UserModel
import com.google.gson.annotations.SerializedName

/**
 *意图匹配者
 */
class Newcomer : ProguardKeep {
    @SerializedName("gender")
    var gender = 0

    @SerializedName("id")
    var id = 0

    @SerializedName("level")
    var level = 0

    @SerializedName("second_remain")
    var secondRemain = 0

    /**
     * Nullable; stays null when the JSON omits select_verify_list.
     */
    @SerializedName("select_verify_list")
    var selectVerifyList: List<UserModel.VerifyInfo>? = null

    @SerializedName("dy_head_frame_url")
    var dyHeadFrameUrl = ""

    /**
     * The property name differs from its JSON key, so serialization reads and writes
     * dy_head_widget_url.
     */
    @SerializedName("dy_head_widget_url")
    var headFramePluginUrl = ""

    @SerializedName("head_frame_url")
    var headFrameUrl = ""

    @SerializedName("nick")
    var nick = ""

    @SerializedName("portrait")
    var portrait = ""

    companion object {
        const val TIMEOUT_NOT_PICK = -1//倒计时时间结束 , 没拣他
        const val PICKED = -2//已选择此人
    }
}
