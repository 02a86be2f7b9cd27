/*
 * Carries WeChat login code and secret; dev_name defaults to PhoneInfoConfig.userAgent, both ids
 * to zero, and yidun_token must be given.
 */
package com.quavatro.cyvozo.business.login

import com.pelvonia.amino.network.atom.PhoneInfoConfig
import com.quavatro.cyvozo.base.utils.ProguardKeep

data class WeChatLoginParam(val platform: String, val code: String, val secret: String, val dev_name: String = PhoneInfoConfig.userAgent,
                            val visitor_id: Int = 0, val cancel_unregister_uid: Int = 0, val yidun_token: String) : ProguardKeep
