/*
 * Response model whose optional data object carries one nullable string, c.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.BaseModel

class AccompanyDeclareModel : BaseModel() {
    var data: Data? = null

    class Data : ProguardKeep {
        var c: String? = null
    }
}
