/*
 * Request parameters for the kid_lock check endpoint: a password, null until the caller assigns
 * it, and a mode defaulting to "teenager".
 */
package com.quavatro.cyvozo.user.safety.model

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.network.builder.URLBuilder

@URLBuilder.Path(builder = InkeDefaultURLBuilder::class, urlKey = "App/api/user/kid_lock/check")
class JudgeChildPswParam : ParamEntity() {
    var passwd: String? = null
    var mode: String = "teenager"
}
