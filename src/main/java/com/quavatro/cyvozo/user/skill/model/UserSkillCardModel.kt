/*
 * Describes one user skill card for Gson and Java serialization; @SerializedName binds the
 * snake_case JSON keys such as name_color, bright_icon and voice_time to camelCase properties.
 * Every property has a default, so a card can be built with no arguments: strings start empty,
 * numbers zero, flags false and skillCardConfig null. The companion holds the named status codes.
 */
package com.quavatro.cyvozo.user.skill.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 *描述:用户技能卡
 */
data class UserSkillCardModel(
        @SerializedName("attributes")
        var attributes: List<AttributeModel>? = emptyList(),
        @SerializedName("explain")
        var explain: String = "",
        @SerializedName("id")
        var id: Int = 0,
        @SerializedName("images")
        var images: List<String> = emptyList(),
        @SerializedName("name")
        var name: String = "",
        @SerializedName("status")
        var status: Int = 0,
        @SerializedName("voice")
        var voice: String = "",
        @SerializedName("name_color")
        var nameColor: String = "",
        @SerializedName("bright_icon")
        var brightIcon: String = "",
        var cover: String = "",
        @SerializedName("voice_time")
        var voiceTime: Int = 0,
        var price: Int = 0,
        var unit: String? = "",
        var content: String? = "",
        var isPlaceHolder: Boolean = false,
        var isSortMode: Boolean = false,
        var skillCardConfig: SkillCardConfigModel.Data? = null,
        var isSelf: Boolean = false,
        var isOrderTop: Boolean = false
) : Serializable, ProguardKeep {
    companion object {
        /**
         * Equals the default of status, so a card built without a status starts in this state.
         */
        const val STATUS_DEFAULT = 0
        const val STATUS_VERIFYING = 1 //审核中
        const val STATUS_VERIFY_SUCCESS = 2 //已通过
        const val STATUS_VERIFY_FAIL = 3 //未通过
    }
}
