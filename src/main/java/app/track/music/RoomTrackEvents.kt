/*
 * Turns room UI actions into analytics events: each function builds a new event object of its own
 * type, fills any fields inside apply, and hands it to the Trackers singleton through
 * sendTrackData. The functions are top-level and share no state in this file, so they can be
 * called in any order and any number of times, each call sending one event. Events with fields
 * copy the caller's arguments, sometimes converting them; the rest carry only their type.
 */
package app.track.music

import com.quavatro.cyvozo.mechanism.track.codegen.TrackGiftBoardShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMicLeaveClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackRedPacketCloseClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackRedPacketPageShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackRedPacketResultShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackWishButtonClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackWishButtonShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackWishDescSendClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackWishPublishPageEditClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackWishPublishPageFinishClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackWishPublishPagePublishClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackWishPublishPageShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackWishSetButtonShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackWishSetPageClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackWishSetPageShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackWishWelfareCopyClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackWishWelfareSaveClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackWishWelfareShow
import com.quavatro.cyvozo.tracker.Trackers

/**
 * Both fields are fixed literals, so every call sends an identical event whatever screen triggers
 * it.
 */
fun trackGiftBoardShow() {
    Trackers.getInstance().sendTrackData(
        TrackGiftBoardShow().apply {
            board_type = "礼物墙"
            location = "1"
        }
    )
}

/**
 * isAway goes unchanged into type, so isAway 1 sends type 1; it uses the same Int form as
 * RoomRepository.setMicLeaveSwitch.
 */
fun trackMicLeaveClick(isAway: Int) {
    val logMessage = "trackMicLeaveClick isAway = $isAway"
    Trackers.getInstance().sendTrackData(
        TrackMicLeaveClick().apply {
            type = isAway
        }
    )
}

/**
 * No field is set, so the event class alone tells this action apart from the others.
 */
fun trackRedPacketCloseClick() {
    Trackers.getInstance().sendTrackData(TrackRedPacketCloseClick())
}

/**
 * packetId is copied as an Int into packet_id, so 42 is sent as 42.
 */
fun trackRedPacketPageShow(packetId: Int) {
    val logMessage = "trackRedPacketPageShow id = $packetId"
    Trackers.getInstance().sendTrackData(
        TrackRedPacketPageShow().apply {
            packet_id = packetId
        }
    )
}

fun trackRedPacketResultShow() {
    Trackers.getInstance().sendTrackData(TrackRedPacketResultShow())
}

fun trackWishButtonClick() {
    Trackers.getInstance().sendTrackData(TrackWishButtonClick())
}

fun trackWishButtonShow() {
    Trackers.getInstance().sendTrackData(TrackWishButtonShow())
}

fun trackWishDescSendClick() {
    Trackers.getInstance().sendTrackData(TrackWishDescSendClick())
}

fun trackWishPublishPageEditClick() {
    Trackers.getInstance().sendTrackData(TrackWishPublishPageEditClick())
}

fun trackWishPublishPageFinishClick() {
    Trackers.getInstance().sendTrackData(TrackWishPublishPageFinishClick())
}

fun trackWishPublishPagePublishClick() {
    Trackers.getInstance().sendTrackData(TrackWishPublishPagePublishClick())
}

fun trackWishPublishPageShow() {
    Trackers.getInstance().sendTrackData(TrackWishPublishPageShow())
}

fun trackWishSetButtonShow() {
    Trackers.getInstance().sendTrackData(TrackWishSetButtonShow())
}

fun trackWishSetPageClick() {
    Trackers.getInstance().sendTrackData(TrackWishSetPageClick())
}

fun trackWishSetPageShow() {
    Trackers.getInstance().sendTrackData(TrackWishSetPageShow())
}

fun trackWishWelfareCopyClick() {
    Trackers.getInstance().sendTrackData(TrackWishWelfareCopyClick())
}

/**
 * pos takes a String, so the Int index is converted first: position 3 sends pos "3".
 */
fun trackWishWelfareSaveClick(position: Int) {
    Trackers.getInstance().sendTrackData(
        TrackWishWelfareSaveClick().apply {
            pos = position.toString()
        }
    )
}

/**
 * Like most functions here, it sends the event with every field left at its default.
 */
fun trackWishWelfareShow() {
    Trackers.getInstance().sendTrackData(TrackWishWelfareShow())
}
