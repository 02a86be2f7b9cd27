/*
 * Holds one boolean flag, false by default, with no SerializedName mapping.
 */
package com.quavatro.cyvozo.business.user.account.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * 表情包开关 ,是否显示
 *
 */
class EmoticonsSwitchModel : BaseModel() {
    var show = false // 是否显示表情包
}
