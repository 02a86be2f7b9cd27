package com.quavatro.cyvozo.business.audio

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * Request body for setMicLeaveSwitch. Property names are the JSON names the server reads.
 */
class PostMicLeaveSwitchParam(val live_id: String, val is_away: Int) : ProguardKeep
