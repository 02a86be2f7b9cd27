/*
 * Sends PK and group battle tracking events: each method builds a fresh generated event, sets
 * live_id plus its other arguments unchanged, and submits it to the shared Trackers instance. No
 * argument is validated or converted here.
 */
package app.room.pk

import com.quavatro.cyvozo.mechanism.track.codegen.TrackExtraTimePageShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackGroupBattleDefineClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackGroupBattlePageShow
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPkItemClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPositiveClosingPageClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPositiveClosingPageShow
import com.quavatro.cyvozo.tracker.Trackers

object PkTracker {
    /**
     * Carries only the live id.
     */
    fun trackExtraTimePageShow(liveId: String) {
        Trackers.getInstance().sendTrackData(
            TrackExtraTimePageShow().apply {
                live_id = liveId
            }
        )
    }

    fun trackPositiveClosingPageClick(liveId: String, type: String) {
        Trackers.getInstance().sendTrackData(
            TrackPositiveClosingPageClick().apply {
                live_id = liveId
                this.type = type
            }
        )
    }

    /**
     * Same single-field shape as the extra-time page show event.
     */
    fun trackPositiveClosingPageShow(liveId: String) {
        Trackers.getInstance().sendTrackData(
            TrackPositiveClosingPageShow().apply {
                live_id = liveId
            }
        )
    }

    /**
     * duration is a String here, so an Int duration such as PkRoomState.duration has to be
     * converted by the caller.
     */
    fun trackGroupBattleDefineClick(liveId: String, mode: String, duration: String, type: String) {
        Trackers.getInstance().sendTrackData(
            TrackGroupBattleDefineClick().apply {
                live_id = liveId
                this.mode = mode
                this.duration = duration
                this.type = type
            }
        )
    }

    /**
     * Carries mode but no duration or type, unlike the define-click event.
     */
    fun trackGroupBattlePageShow(liveId: String, mode: String) {
        Trackers.getInstance().sendTrackData(
            TrackGroupBattlePageShow().apply {
                live_id = liveId
                this.mode = mode
            }
        )
    }

    /**
     * Sends the live id with the clicked item type string.
     */
    fun trackPkItemClick(liveId: String, type: String) {
        Trackers.getInstance().sendTrackData(
            TrackPkItemClick().apply {
                live_id = liveId
                this.type = type
            }
        )
    }
}
