/*
 * Request parameters for the kid_lock verify endpoint, built through InkeURLBuilder and sending a
 * uid (default 0) plus mode "teenager".
 */
package com.quavatro.cyvozo.user.safety.model

import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.network.builder.URLBuilder

@URLBuilder.Path(builder = InkeURLBuilder::class, urlKey = "App/api/user/kid_lock/verify")
class AdultVerifyParam : ParamEntity() {
    var uid = 0
    var mode: String = "teenager"
}
