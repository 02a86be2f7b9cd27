package com.quavatro.cyvozo.business.audio.club.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * The accompany value between two linked users (uid and tid): total is the value shown, num the
 * increment just added (shown only when positive).
 */
data class AccompanyModeModel(
    var uid: Int = 0,
    var tid: Int = 0,
    var total: Int = 0,
    var num: Int = 0
) : ProguardKeep
