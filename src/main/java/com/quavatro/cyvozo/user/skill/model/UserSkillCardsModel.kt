/*
 * Maps a response's "data" array to a nullable list of user skill cards, extending BaseModel.
 */
package com.quavatro.cyvozo.user.skill.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

import com.google.gson.annotations.SerializedName

data class UserSkillCardsModel(
        @SerializedName("data")
        val list: List<UserSkillCardModel>?
) : BaseModel()
