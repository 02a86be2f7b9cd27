/*
 * Response model with three integer counts, each zero until parsed.
 */
package com.quavatro.cyvozo.business.audio.share.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

class NoticeRemainTime : BaseModel() {
    var fans_num = 0
    var limit = 0
    var residue = 0
}
