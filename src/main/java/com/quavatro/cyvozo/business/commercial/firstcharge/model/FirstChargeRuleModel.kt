/*
 * Wraps the rule text that FirstChargeViewModel.requestRule posts to ruleData.
 */
package com.quavatro.cyvozo.business.commercial.firstcharge.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class FirstChargeRuleModel(var rule: String) : BaseModel()
