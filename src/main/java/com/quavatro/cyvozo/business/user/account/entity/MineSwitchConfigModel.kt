/*
 * Carries one integer switch mapped from the is_recall_open JSON key, with 0 as its default.
 */
package com.quavatro.cyvozo.business.user.account.entity

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * 我的页面开关配置
 *
 *
 */
class MineSwitchConfigModel : BaseModel() {
    @SerializedName("is_recall_open")
    var recallSwitch = 0 // 消息撤回开关
}
