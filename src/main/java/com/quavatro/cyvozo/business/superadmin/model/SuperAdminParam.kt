package com.quavatro.cyvozo.business.superadmin.model

import app.core.base.api.annotation.HttpAnnotations.ApiEndpoint
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

/**
 * Carries no fields; the annotation alone supplies the endpoint and URL builder.
 */
@ApiEndpoint(builder = InkeURLBuilder::class, urlKey = "App/api/super/check")
class SuperAdminParam : ParamEntity()
