/*
 * Request parameters for saving certification info, resolved by key TAXES_CERT_USER_INFO_SAVE;
 * card_platform is fixed, and the other fields keep their defaults of 1, empty or 0 until the
 * caller sets them.
 */
package com.pelvonia.amino.financial.certificate.req

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.builder.URLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

@URLBuilder.Path(builder = InkeDefaultURLBuilder::class, urlKey = "TAXES_CERT_USER_INFO_SAVE")
class CertificationSaveParam : ParamEntity() {
    val card_platform = "starstar"
    var card_source = 1
    var card_img_url_f = ""
    var card_img_url_b = ""
    var card_type = 1
    var img_from = 0

}
