/*
 * Request parameters for the kid_lock set endpoint, built with InkeDefaultURLBuilder, carrying a
 * password that starts null and the "teenager" mode.
 */
package com.quavatro.cyvozo.user.safety.model

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.network.builder.URLBuilder

@URLBuilder.Path(builder = InkeDefaultURLBuilder::class, urlKey = "App/api/user/kid_lock/set")
class OpenTeenagerModeParam : ParamEntity() {
    var passwd: String? = null
    var mode: String = "teenager"
}
