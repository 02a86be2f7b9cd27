/*
 * Request parameter naming a target_uid and a switch value, both 0 by default, tied by its
 * annotation to the link_notify_switch URL key.
 */
package com.quavatro.cyvozo.business.main.notification.model

import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

import com.quavatro.cyvozo.network.builder.URLBuilder

@URLBuilder.Path(builder = InkeURLBuilder::class, urlKey = "App/api/user/relation/link_notify_switch")
class SwitchNotifyParam : ParamEntity() {

    var target_uid = 0
    var switch = 0


}
