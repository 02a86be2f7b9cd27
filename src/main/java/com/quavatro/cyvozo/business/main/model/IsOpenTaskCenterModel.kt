/*
 * Maps the JSON "is" flag and "jump_url" to whether the task center opens and its H5 address.
 */
package com.quavatro.cyvozo.business.main.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.google.gson.annotations.SerializedName

data class IsOpenTaskCenterModel(
        @SerializedName("is")
        var isOpen: Boolean = false,
        @SerializedName("jump_url")
        var taskCenterH5Url: String? = ""
) : ProguardKeep
