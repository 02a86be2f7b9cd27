package com.quavatro.cyvozo.user.safety.model

import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import app.core.http.annotation.ApiEndpoint

/**
 * Uses InkeURLBuilder, unlike the check and set params in this package.
 */
@ApiEndpoint.Url(builder = InkeURLBuilder::class, urlKey = "App/api/user/kid_lock/verify")
class AdultVerifyParam : ParamEntity() {
    var uid = 0
    var mode: String = "teenager"
}
