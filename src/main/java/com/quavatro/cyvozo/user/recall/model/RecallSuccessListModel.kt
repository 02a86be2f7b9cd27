package com.quavatro.cyvozo.user.recall.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

import com.google.gson.annotations.SerializedName

/**
 * 回流成功列表model
 */
data class RecallSuccessListModel(
    @SerializedName("list")
    var list: List<RecallSuccessUser>? = null
) : BaseModel()
