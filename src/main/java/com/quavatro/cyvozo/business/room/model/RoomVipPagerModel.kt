/*
 * Wraps a nullable list of RoomVipListVO groups, each tied to a level.
 */
package com.quavatro.cyvozo.business.room.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

import java.util.ArrayList

data class RoomVipPagerModel(
        var list: ArrayList<RoomVipListVO>? = null
) : BaseModel()
