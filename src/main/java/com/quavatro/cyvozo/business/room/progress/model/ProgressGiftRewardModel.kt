/*
 * One reward, described by image, name and integer gold amount.
 */
package com.quavatro.cyvozo.business.room.progress.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class ProgressGiftRewardModel(val image: String, val name: String, val gold: Int) : ProguardKeep
