/*
 * Holds a numeric code, an error_msg, and the appid, version, nonce, order_no and sign values, all
 * as non-null strings.
 */
package com.quavatro.cyvozo.business.commercial.gain.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class CetificationTxOrcDataDetailModel (
    var code: Int,
    var error_msg: String,
    var appid: String ,
    var version: String ,
    var nonce: String ,
    var order_no: String,
    var sign: String ,
) :ProguardKeep{
}
