/*
 * One emoticon image variant: gif and webp strings with height and width.
 */
package com.quavatro.cyvozo.business.imchat.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class EmoticonsData(
    var gif: String = "",
    var h: Int = 0,
    var w: Int = 0,
    var webp: String = ""
): ProguardKeep
