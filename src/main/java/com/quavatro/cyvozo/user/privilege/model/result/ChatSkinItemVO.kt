/*
 * One chat skin entry as Gson reads it, with expiry text, selection flag and image links at 2x and
 * 3x.
 */
package com.quavatro.cyvozo.user.privilege.model.result

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.base.utils.ProguardKeep

data class ChatSkinItemVO (
        var id: Int = 0,
        var name: String? = null,
        @SerializedName("expire_at_str")
        var expireTime: String? = null,
        @SerializedName("is_selected")
        var isSelected: Boolean = false,
        @SerializedName("image_2x")
        var chatSkinUrl2x: String? = null,
        @SerializedName("image_3x")
        var chatSkinUrl3x: String? = null
)  : ProguardKeep
