package com.quavatro.cyvozo.user.recall.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * 回流规则
 * */
class RecallRuleModel : BaseModel()
{
    /**
     * rule 回流规则
     * */
    var rule: String? = null
}
