/*
 * Maps one page of interaction entries from JSON, with the more-pages flag sent as a number.
 */
package com.quavatro.cyvozo.business.main.home.model.entity

import com.quavatro.cyvozo.common.plugin.model.BaseModel

import com.google.gson.annotations.SerializedName

data class InteractionListModel(
        @SerializedName("list")
        var list: List<InteractionModel>? = null,
        @SerializedName("has_more")
        var hasMore: Int = 0
) : BaseModel() {
    /**
     * Only the exact value 1 counts as true; 0 or any other number means no more pages.
     */
    fun hasMore(): Boolean {
        return hasMore == 1
    }
}
