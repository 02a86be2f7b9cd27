/*
 * Request parameters for the certification detail call; its URL is resolved by key
 * TAXES_CERT_USER_INFO_DETAIL, and card_platform is a fixed value.
 */
package com.pelvonia.amino.financial.certificate.req

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.builder.URLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

@URLBuilder.Path(builder = InkeDefaultURLBuilder::class, urlKey = "TAXES_CERT_USER_INFO_DETAIL")
class CertificationDetailParam : ParamEntity() {
    val card_platform = "starstar"

}
