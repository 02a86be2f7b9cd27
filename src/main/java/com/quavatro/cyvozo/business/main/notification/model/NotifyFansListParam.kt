/*
 * Request parameter with start and count fields, both 0 by default, tied by its annotation to the
 * link_notify_list URL key.
 */
package com.quavatro.cyvozo.business.main.notification.model

import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

import com.quavatro.cyvozo.network.builder.URLBuilder

@URLBuilder.Path(builder = InkeURLBuilder::class, urlKey = "App/api/user/relation/link_notify_list")
class NotifyFansListParam : ParamEntity() {

    var start = 0
    var count = 0

}
