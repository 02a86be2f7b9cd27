/*
 * Extends SimpleUserInfo with a ranking position and a counter, as one entry of a progress-gift
 * rank list.
 */
package com.quavatro.cyvozo.business.room.progress.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.business.user.entity.SimpleUserInfo

data class ProgressGiftRankModel(
        val ranking: Int,
        val counter: Int
) : SimpleUserInfo(), ProguardKeep
