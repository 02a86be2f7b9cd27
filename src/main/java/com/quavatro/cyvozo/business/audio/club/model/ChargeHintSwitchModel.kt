/*
 * Model holding an open flag plus optional plain hint text and structured hint content.
 */
package com.quavatro.cyvozo.business.audio.club.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class ChargeHintSwitchModel(
    val isOpen: Boolean = false,
    val hintString: String? = null,
    val hintModel: HintModel? = null
): BaseModel()
