/*
 * Wraps the single CertificationDataDetailModel that the presenter reads through data.
 */
package com.pelvonia.amino.financial.certificate

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class CertificationDetailModel(
    var data: CertificationDataDetailModel
):ProguardKeep
