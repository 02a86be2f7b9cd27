package com.quavatro.cyvozo.business.main.notification.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * The answer to SwitchNotifyParam: isSuccess and error_msg tell whether the switch was set.
 */
class SwitchNotify : BaseModel()
