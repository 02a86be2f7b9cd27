/*
 * Holds an image string and text on top of BaseModel's fields.
 */
package com.quavatro.cyvozo.business.audio.welfare.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class WelfareReceiveModel(
    var image: String? = null,
    var text: String? = null,
) : BaseModel()
