package com.quavatro.cyvozo.user.skill.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 *描述: 属性。attributes
 */
data class SkillCardItemVO(var name:String?=null,
                                                     @SerializedName("name_color")
                                                     var nameColor:String?=null,
                                                     @SerializedName("bright_icon")
                                                     var icon:String?=null,
                                                     var attributes:ArrayList<AttributeModel>?=null):Serializable,ProguardKeep
