/*
 * Request fields for the deep-link report. The Path annotation resolves the endpoint through
 * InkeDefaultURLBuilder under the LINKED_ME_REPORT key. is_new_user carries 1 or 0 rather than a
 * boolean.
 */
package com.ixvivo.starstar.privibex

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.builder.URLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

@URLBuilder.Path(builder = InkeDefaultURLBuilder::class, urlKey = "LINKED_ME_REPORT")
data  class ReportShareParam(
    var share_id: String = "",
    var link: String = "",
    var h5_url: String= "" ,
    var channel:String= "",
    var feature:String= "",
    var is_new_user:Int = 0,
    var type: String= "") : ParamEntity()
