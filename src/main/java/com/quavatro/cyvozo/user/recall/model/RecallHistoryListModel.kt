package com.quavatro.cyvozo.user.recall.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/*
 * 召回历史 list 对象
 */
data class RecallHistoryListModel(
    @SerializedName("list")
    val list: List<RecallHistoryModel>? = null
) : BaseModel()
