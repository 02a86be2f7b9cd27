/*
 * Holds the skill card configuration list read from the JSON data key. Each entry carries its
 * attributes, example text and image, icons, name colour and point values, and can turn itself
 * into a placeholder card.
 */
package com.quavatro.cyvozo.user.skill.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SkillCardConfigModel(
    @SerializedName("data")
    var list: List<Data>? = null
) : BaseModel(), Serializable {
    /**
     * config2placeholder copies the entry's attributes, example explanation, id and name into a
     * UserSkillCardModel. It uses placeholderImage as the only image, sets status to 0 and
     * isPlaceHolder to true, and stores this entry as skillCardConfig.
     */
    data class Data(
        @SerializedName("attributes")
        var attributes: List<AttributeModel>? = null,

        @SerializedName("eg_explain")
        var egExplain: String = "",

        @SerializedName("eg_image")
        var egImage: String = "",

        @SerializedName("id")
        var id: Int = 0,

        @SerializedName("is_voice")
        var isVoice: Boolean = false,

        @SerializedName("name")
        var name: String = "",

        @SerializedName("name_color")
        var nameColor: String = "",

        @SerializedName("dark_icon")
        var darkIcon: String = "",

        @SerializedName("bright_icon")
        var brightIcon: String = "",

        @SerializedName("placeholder_image")
        var placeholderImage : String = "",

        @SerializedName("point")
        var point: String = "",

        @SerializedName("voice_point")
        var voicePoint: String = "",

        ) : ProguardKeep, Serializable {
        // Builds a placeholder skill card from this config entry
        fun config2placeholder() = UserSkillCardModel(
            attributes = attributes,
            explain = egExplain,
            id = id,
            images = mutableListOf(placeholderImage),
            name = name,
            status = 0,
            isPlaceHolder = true,
            skillCardConfig = this
        )
    }
}
