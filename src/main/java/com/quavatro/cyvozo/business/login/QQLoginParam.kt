/*
 * Carries QQ login credentials; only cancel_unregister_uid defaults, so callers skipping it must
 * pass yidun_token by name.
 */
package com.quavatro.cyvozo.business.login

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class QQLoginParam(val openid: String, val secret: String, val platform: String,
                        val expire_time: String, val dev_name: String, val access_token: String,
                        val cancel_unregister_uid: Int = 0, val yidun_token: String) : ProguardKeep
