package com.pelvonia.amino.mine.model

import com.pelvonia.amino.network.BaseModel

/**
 * All fields start at 0; for user_mode, 0 means not enabled rather than a mode.
 */
class TeenModeModel : BaseModel() {
    /** 开关0关 1开 */
    var open = 0

    /** 未开启 0 未设置密码 1设置密码 */
    var actual_mode = 0

    /** 未开启 1 正常模式 2青少年模式 */
    var user_mode = 0
}
