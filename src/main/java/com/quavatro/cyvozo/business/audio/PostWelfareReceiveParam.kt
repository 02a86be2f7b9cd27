package com.quavatro.cyvozo.business.audio

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * Body of the welfare rain receive/close posts: the room and the rain's tag and id, named as
 * in the is_receive query.
 */
data class PostWelfareReceiveParam(val liveid: String, val tag: Int, val id: Int) : ProguardKeep
