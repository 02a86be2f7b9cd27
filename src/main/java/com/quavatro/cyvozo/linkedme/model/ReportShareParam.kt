/*
 * Request parameters for reporting a share. The Path annotation binds the class to an endpoint key
 * resolved through InkeURLBuilder, and every field defaults to an empty string or zero.
 */
package com.quavatro.cyvozo.linkedme.model

import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

import com.quavatro.cyvozo.network.builder.URLBuilder

@URLBuilder.Path(builder = InkeURLBuilder::class, urlKey = "App/api/privibex/report")
data class ReportShareParam(
    var share_id: String = "",
    var link: String = "",
    var h5_url: String = "",
    var channel: String = "",
    var feature: String = "",
    var is_new_user: Int = 0,
    var type: String = ""
) : ParamEntity()
