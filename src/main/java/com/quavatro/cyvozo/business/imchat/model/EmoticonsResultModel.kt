/*
 * Wraps a list of emoticon items that stays null until assigned.
 */
package com.quavatro.cyvozo.business.imchat.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class EmoticonsResultModel(
    var list: List<EmoticonsItemModel>? = null
) : ProguardKeep
