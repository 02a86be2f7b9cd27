/*
 * Maps one interaction entry from JSON and lets it sit in load-more lists as a list item.
 */
package com.quavatro.cyvozo.business.main.home.model.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep

import com.google.gson.annotations.SerializedName
import app.ui.loadmore.ListItem

/**
 * The play_mode key fills type, which defaults to 1. itemId and itemType take their defaults from
 * type once, at construction, so a later change to type leaves them as they were; building with
 * type 3 gives itemId 3 and itemType 3.
 */
data class InteractionModel(
        var uid: Int = 0,
        var portrait: String? = null,
        var nick: String? = null,
        var gender: Int = 0,
        @SerializedName("head_frame_url")
        var headFrameUrl: String? = null,
        @SerializedName("dy_head_frame_url")
        var dyHeadFrameUrl: String? = null,
        @SerializedName("room_name")
        var roomName: String? = null,
        var num: Int = 0,
        @SerializedName("live_id")
        var liveId: String? = null,
        @SerializedName("play_mode")
        var type: Int = 1,
        // item id and item type default to the play mode
        override var itemId: Long = type.toLong(),
        override var itemType: Int = type
) : ListItem, ProguardKeep
