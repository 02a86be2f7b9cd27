package com.quavatro.cyvozo.business.room.pk.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import f.g.b.t.c_2

/**
 * isOpen is Boolean here, unlike the Int isOpen in RoomVipSkinSwitchModel.
 */
data class PkSetConfigModel(
    @c_2("is_open")
    var isOpen: Boolean = false,
    var duration: ArrayList<Int>? = null,
    var punishment: ArrayList<String>? = null,
    var description: String? = null
) : BaseModel()
