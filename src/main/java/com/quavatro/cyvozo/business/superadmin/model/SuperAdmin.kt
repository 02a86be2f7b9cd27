/*
 * Holds two integer flags mapped from the super and log_flag JSON keys, both defaulting to 0.
 */
package com.quavatro.cyvozo.business.superadmin.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel

class SuperAdmin : BaseModel() {
    //是否超管
    @SerializedName("super")
    var isSuper = 0

    //日志标志
    @SerializedName("log_flag")
    var log_flag = 0
}
