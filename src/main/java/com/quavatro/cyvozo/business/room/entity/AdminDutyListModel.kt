/*
 * Holds the tag list that Gson reads from the tag_list key; the list may be null.
 */
package com.quavatro.cyvozo.business.room.entity

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class AdminDutyListModel(
        @SerializedName("tag_list")
        var tagList: List<ManagerTagModel>? = null
) : BaseModel() {
}
