/*
 * Wish setting mapped by Gson whose isShow integer is read from setup_permission and defaults to 0
 * when absent.
 */
package com.quavatro.cyvozo.business.room.wish.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.google.gson.annotations.SerializedName

data class WishSwitchModel(
    @SerializedName("setup_permission")
    var isShow: Int = 0
) : ProguardKeep
