/*
 * Certification title and integer status, both non-null, carried by CertificationCheckStatusModel.
 */
package com.quavatro.cyvozo.business.commercial.gain.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class CertificationStatusModel(
        var title:String,
        var status:Int

):ProguardKeep
