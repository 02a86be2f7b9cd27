package com.quavatro.cyvozo.business.main.home.model.entity

import com.quavatro.cyvozo.common.plugin.model.BaseModel

import f.g.b.t.c_2

data class InteractionListModel(
        @c_2("list")
        var list: List<InteractionModel>? = null,
        @c_2("has_more")
        var hasMore: Int = 0
) : BaseModel() {
    /**
     * Only exactly 1 means more pages; 0 or any other value means none.
     */
    fun hasMore(): Boolean {
        return hasMore == 1
    }
}
