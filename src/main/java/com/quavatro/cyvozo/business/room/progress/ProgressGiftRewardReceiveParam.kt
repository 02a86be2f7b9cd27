/*
 * Request parameter carrying a single gift_id, tagged with the ProguardKeep marker interface.
 */
package com.quavatro.cyvozo.business.room.progress

import com.quavatro.cyvozo.base.utils.ProguardKeep

class ProgressGiftRewardReceiveParam(val gift_id: Int) : ProguardKeep
