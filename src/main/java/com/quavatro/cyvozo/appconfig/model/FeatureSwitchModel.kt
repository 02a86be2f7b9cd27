package com.quavatro.cyvozo.appconfig.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * @suppress
 * Entity：用于存放各项功能开关信息。
 * 后续如果有新增开关，可以直接添加变量即可。
 */
data class FeatureSwitchModel(var isCampaignOpen: Boolean = false) : BaseModel()
