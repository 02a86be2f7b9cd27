/*
 * Request parameters for the room's remaining collect count; the annotation supplies the path, and
 * liveId names the room.
 */
package com.quavatro.cyvozo.business.audio.share.model

import com.quavatro.cyvozo.network.builder.URLBuilder
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

@URLBuilder.Path(builder = InkeURLBuilder::class, urlKey = "App/api/room/collect/get_collect_residue")
class NoticeRoomRemainTimeParam : ParamEntity(){
    var liveId = ""
}
