package com.pelvonia.amino.mine.model

import com.pelvonia.amino.network.BaseModel

/**
 * alter starts at 0, which means no permission to switch modes.
 */
class ModeAlterModel : BaseModel() {
    /** 模式切换0 无权限 1首次切换，弹窗提醒 2二次切换，只弹1分钟 */
    var alter = 0
}
