package com.quavatro.cyvozo.business.audio.share.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * The answer to notifying one's fans of the room: only its success and error message are read.
 */
class NoticeFans : BaseModel()
