/*
 * A request parameter entity with no fields; its URLBuilder.Path annotation alone ties it to the
 * App/api/super/check key and InkeURLBuilder.
 */
package com.quavatro.cyvozo.business.superadmin.model

import com.quavatro.cyvozo.network.builder.URLBuilder
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

@URLBuilder.Path(builder = InkeURLBuilder::class, urlKey = "App/api/super/check")
class SuperAdminParam : ParamEntity()
