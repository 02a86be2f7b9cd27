/*
 * Top-level result: a code and error_msg, plus a data field whose nested result holds the front
 * and back detail.
 */
package com.quavatro.cyvozo.business.commercial.gain.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class CetificationTxOrcResultModel(
    var code : Int ,
    var error_msg : String,
    var data: CertificationTxOcrResultReqModel
) :ProguardKeep{
}
