/*
 * Wraps a nullable list of rule entries, each a title and text pair.
 */
package com.quavatro.cyvozo.business.room.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

import java.util.ArrayList

data class RoomVipConfigDeclareModel(
        var rule: ArrayList<ConfigDeclareItem>? = null
) : BaseModel()
