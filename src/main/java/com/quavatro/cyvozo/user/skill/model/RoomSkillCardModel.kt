/*
 * Pairs a room user's uid, portrait, nick and gender with their skill card, which is read from the
 * JSON key skill_card.
 */
package com.quavatro.cyvozo.user.skill.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RoomSkillCardModel(
    var uid: Int = 0,
    var portrait: String? = null,
    var nick: String? = null,
    var gender: Int = 0,
    @SerializedName("skill_card")
    var skillCardVO: SkillCardItemVO? = null,
) : Serializable, ProguardKeep
