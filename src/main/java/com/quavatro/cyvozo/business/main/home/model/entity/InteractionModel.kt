package com.quavatro.cyvozo.business.main.home.model.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep

import f.g.b.t.c_2
import app.ui.loadmore.ListItem

/**
 * itemId and itemType copy type once, when the constructor runs; later changes to type do not
 * update them, and rows with the same play mode share an itemId.
 */
data class InteractionModel(
        var uid: Int = 0,
        var portrait: String? = null,
        var nick: String? = null,
        var gender: Int = 0,
        @c_2("head_frame_url")
        var headFrameUrl: String? = null,
        @c_2("dy_head_frame_url")
        var dyHeadFrameUrl: String? = null,
        @c_2("room_name")
        var roomName: String? = null,
        var num: Int = 0,
        @c_2("live_id")
        var liveId: String? = null,
        @c_2("play_mode")
        var type: Int = 1,
        // item id and item type default to the play mode
        override var itemId: Long = type.toLong(),
        override var itemType: Int = type
) : ListItem, ProguardKeep
