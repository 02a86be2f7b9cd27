/*
 * Holds fast phone login tokens; package_name defaults to GlobalContext.getPackageName(), and
 * cancel_unregister_uid defaults to zero.
 */
package com.quavatro.cyvozo.business.login

import com.quavatro.cyvozo.base.utils.GlobalContext
import com.quavatro.cyvozo.base.utils.ProguardKeep

data class FastPhoneLoginParam(val token: String, val yidun_token: String, val package_name: String = GlobalContext.getPackageName(),
                               val cancel_unregister_uid: Int = 0) : ProguardKeep
