/*
 * Holds a progress-gift activity's title, description, rule text and reward details, with a reward
 * list that may be null.
 */
package com.quavatro.cyvozo.business.room.progress.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class ProgressGiftActivityConfigModel(val title: String, val desc: String, val rule_text: String, val has_reward:Boolean, val reward_description:String, val rewards:MutableList<ProgressGiftRewardModel>?) : ProguardKeep
