/*
 * Groups origin and thumb EmoticonsData variants under one id; every field defaults to empty.
 */
package com.quavatro.cyvozo.business.imchat.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class EmoticonsItemModel(
    var origin: EmoticonsData = EmoticonsData(),
    var thumb: EmoticonsData = EmoticonsData(),
    var id: String = ""
): ProguardKeep
