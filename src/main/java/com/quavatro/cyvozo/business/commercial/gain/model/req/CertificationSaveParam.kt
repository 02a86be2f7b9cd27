/*
 * Request parameters for the certification save endpoint: a fixed card_platform plus mutable
 * fields that the caller sets before sending, or that keep their defaults.
 */
package com.quavatro.cyvozo.business.commercial.gain.model.req

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

import com.quavatro.cyvozo.network.builder.URLBuilder

@URLBuilder.Path(builder = InkeDefaultURLBuilder::class, urlKey = "App/api/cert/taxes-save")
class CertificationSaveParam : ParamEntity() {

    val card_platform = "xiangyu"
    var card_source = 1
    var card_img_url_f = ""
    var card_img_url_b = ""
    var img_from = 0
    var card_type = 1
}
