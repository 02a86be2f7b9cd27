/*
 * Holds the PK setup options: an is_open flag mapped to isOpen, the duration choices, punishment
 * texts and a description, each defaulting to false or null.
 */
package com.quavatro.cyvozo.business.room.pk.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.google.gson.annotations.SerializedName

data class PkSetConfigModel(
    @SerializedName("is_open")
    var isOpen: Boolean = false,
    var duration: ArrayList<Int>? = null,
    var punishment: ArrayList<String>? = null,
    var description: String? = null
) : BaseModel()
