package com.quavatro.cyvozo.user.recall.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

import com.google.gson.annotations.SerializedName

/**
 * 召回列表model
 */
data class RecallUserListModel(
    @SerializedName("list")
    var list: List<RecallUserModel>? = null,
    var cursor: Int,
    @SerializedName("is_show_change_btn")
    var isShowChangeBtn: Boolean = false //是否显示换一换按钮
) : BaseModel()
