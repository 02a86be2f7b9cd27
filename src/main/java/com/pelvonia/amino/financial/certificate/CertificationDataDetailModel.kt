/*
 * Mutable data class for one certification record, reached through the data field of
 * CertificationDetailModel; no values are checked here.
 */
package com.pelvonia.amino.financial.certificate

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class CertificationDataDetailModel(
    var uid:Long,
    var card_platform:String,
    var card_img_url_f: String,
    var card_img_url_b: String,
    var status: Int,
    var reason: String,
    var example_card_img:String,
    var allow_album_upload: Boolean
):ProguardKeep
