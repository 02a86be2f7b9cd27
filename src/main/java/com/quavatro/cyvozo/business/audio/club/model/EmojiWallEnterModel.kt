/*
 * Model wrapping an optional nested StatusModel whose integer status starts at zero.
 */
package com.quavatro.cyvozo.business.audio.club.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.BaseModel

class EmojiWallEnterModel : BaseModel() {
    var data: StatusModel? = null

    class StatusModel : ProguardKeep {
        var status = 0
    }
}
