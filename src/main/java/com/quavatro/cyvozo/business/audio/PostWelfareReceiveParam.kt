package com.quavatro.cyvozo.business.audio

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * Request body for receiving and closing a welfare rain; the same three values that
 * isWelfareReceived sends as its liveid, tag and id query parameters.
 */
class PostWelfareReceiveParam(val liveid: String, val tag: Int, val id: Int) : ProguardKeep
