/*
 * One page of backgrounds: a count, entries that may be null, and a last-page flag.
 */
package com.quavatro.cyvozo.business.audio.background.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo

class GetBgList :BaseModel(){
    var count = 0
    var bg: List<RoomBgInfo>? = null
    var last: Boolean = false
}
