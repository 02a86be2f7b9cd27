/*
 * Holds one boolean mapped from the bind JSON key, with false as its default value.
 */
package com.quavatro.cyvozo.business.user.account.entity

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * 用户是否绑定手机号解析
 *
 */
class UserIsBindPhoneResultModel : BaseModel() {
    @SerializedName("bind")
    var isBindPhone = false
}
