/*
 * Wraps the JSON data array of room skill cards on top of BaseModel.
 */
package com.quavatro.cyvozo.user.skill.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.google.gson.annotations.SerializedName

class RoomSkillCardsModel(
    @SerializedName("data")
    val list: List<RoomSkillCardModel>?
) : BaseModel()
