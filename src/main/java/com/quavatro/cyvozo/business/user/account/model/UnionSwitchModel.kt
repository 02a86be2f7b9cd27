/*
 * Maps the is_have_live JSON key to a boolean, defaulting to false; MineRepository.getUnionSwitch
 * uses it as its model type.
 */
package com.quavatro.cyvozo.business.user.account.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class UnionSwitchModel(
        @SerializedName("is_have_live")
        var isHaveLive: Boolean = false
) : BaseModel()
