/*
 * Response wrapper whose data holds a certification title and status.
 */
package com.quavatro.cyvozo.business.commercial.gain.entity

import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class CertificationCheckStatusModel(
        var data:CertificationStatusModel

):BaseModel()
