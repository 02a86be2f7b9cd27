/*
 * Wraps the nullable list of RoomVipPrivilegeItem entries in the privilege field.
 */
package com.quavatro.cyvozo.business.room.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

import java.util.ArrayList

data class RoomVipPrivilegeModel(var privilege: ArrayList<RoomVipPrivilegeItem>? = null) : BaseModel()
