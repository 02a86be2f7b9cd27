/*
 * Holds the query fields of the room background list request, whose URL comes from the
 * ROOM_BACKGROUND_LIST key.
 */
package com.quavatro.cyvozo.business.audio.background.model

import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.builder.URLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

@URLBuilder.Path(builder = InkeURLBuilder::class, urlKey = "ROOM_BACKGROUND_LIST")
class RoomBgParam : ParamEntity() {

    var liveid = ""
    /**
     * Page size sent to the server, so each page holds at most 12 items.
     */
    var count = 12
    var recordid = 0
}
