/*
 * Wraps one CetificationTxOrcResultDetailModel and serves as the data field of
 * CetificationTxOrcResultModel.
 */
package com.quavatro.cyvozo.business.commercial.gain.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class CertificationTxOcrResultReqModel(
    var result : CetificationTxOrcResultDetailModel
) :ProguardKeep{
}
