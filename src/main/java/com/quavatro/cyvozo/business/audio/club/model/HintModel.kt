/*
 * Hint content as optional lists of styled text pieces and image URLs.
 */
package com.quavatro.cyvozo.business.audio.club.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

import java.util.ArrayList

data class HintModel(
    var hintStringArray: ArrayList<ContentModel>? = null,
    val hintImageUrls: ArrayList<String>? = null
): ProguardKeep
