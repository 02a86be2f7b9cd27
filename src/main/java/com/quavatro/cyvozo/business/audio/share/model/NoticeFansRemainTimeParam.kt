package com.quavatro.cyvozo.business.audio.share.model

import app.base.core.net.api.ApiRegistry
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

/**
 * Request for link_notify_residue; it carries no fields of its own.
 */
@ApiRegistry.ApiEndpoint(builder = InkeURLBuilder::class, urlKey = "App/api/user/relation/link_notify_residue")
class NoticeFansRemainTimeParam : ParamEntity() {
}
