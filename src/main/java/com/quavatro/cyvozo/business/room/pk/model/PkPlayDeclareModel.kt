/*
 * Wraps the PK play description, which has no default and must be passed.
 */
package com.quavatro.cyvozo.business.room.pk.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class PkPlayDeclareModel(
    var description: String?
) : BaseModel()
