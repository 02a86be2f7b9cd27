/*
 * Request parameters for notifying fans to join a room; the annotation supplies the path, and
 * liveId names the room.
 */
package com.quavatro.cyvozo.business.audio.share.model

import com.quavatro.cyvozo.network.builder.URLBuilder
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

@URLBuilder.Path(builder = InkeURLBuilder::class, urlKey = "App/api/user/relation/link_notify_join")
class NoticeFansParam : ParamEntity() {
    var liveId = ""
}
