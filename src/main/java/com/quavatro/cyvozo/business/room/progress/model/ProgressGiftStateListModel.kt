/*
 * Holds a list of ranked gift states; the list is a var that starts as null.
 */
package com.quavatro.cyvozo.business.room.progress.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class ProgressGiftStateListModel(
        var gifts: MutableList<ProgressGiftStateWithRankModel>? = null
) : BaseModel()
