/*
 * Sends room VIP tracking events: each method builds a fresh generated event, sets its type (and,
 * for the cancel page show, the target uid in to_uid), and hands it to the shared Trackers
 * instance.
 */
package app.init2

import com.quavatro.cyvozo.mechanism.track.codegen.TrackRoomVipBubbleClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackRoomVipCancelClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackRoomVipCancelPageShow
import com.quavatro.cyvozo.tracker.Trackers

object RoomVipTracker {
    fun sendBubbleClick(type: Int) {
        Trackers.getInstance().sendTrackData(TrackRoomVipBubbleClick().apply { this.type = type })
    }

    fun sendCancelClick(type: Int) {
        Trackers.getInstance().sendTrackData(TrackRoomVipCancelClick().apply { this.type = type })
    }


    fun sendCancelPageShow(type: Int, toUid: Int) {
        Trackers.getInstance().sendTrackData(TrackRoomVipCancelPageShow().apply {
            this.to_uid = toUid
            this.type = type
        })
    }

}
