/*
 * Holds a user's auto-exchange switch state received as a network model.
 */
package com.pelvonia.amino.mine.model

import com.pelvonia.amino.network.BaseModel

class AutoExchangeSwitchModel : BaseModel() {
    /** 用户自动兑换开关状态 0关闭 1开启 */
    var enable = 0
}
