/*
 * Request parameters for the certification detail endpoint named in its path annotation, carrying
 * only a fixed, read-only card_platform value.
 */
package com.quavatro.cyvozo.business.commercial.gain.model.req

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

import com.quavatro.cyvozo.network.builder.URLBuilder

@URLBuilder.Path(builder = InkeDefaultURLBuilder::class, urlKey = "App/api/cert/taxes-get-detail")
class CertificationDetailParam : ParamEntity() {

    val card_platform = "xiangyu"
}
