/*
 * Sends popup show, click and close tracking events through the shared Trackers instance. Show and
 * click carry a popup id and a position, while close carries no fields.
 */
package app.signin

import com.quavatro.cyvozo.mechanism.track.codegen.TrackPopupClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPopupCloseClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPopupShow
import com.quavatro.cyvozo.tracker.Trackers

object PopupTracker {
    // 弹窗点击埋点
    fun trackPopupClick(popupId: Int, pos: Int) {
        Trackers.getInstance().sendTrackData(
            TrackPopupClick().apply {
                this.popup_id = popupId
                // The position is sent one-based, so an index of 0 is reported as 1.
                // trackPopupShow applies the same shift, so the two events match.
                this.pos = pos + 1
            }
        )
    }

    // 弹窗关闭点击埋点
    fun trackPopupClose() {
        Trackers.getInstance().sendTrackData(TrackPopupCloseClick())
    }

    // 弹窗曝光埋点
    fun trackPopupShow(popupId: Int, pos: Int) {
        Trackers.getInstance().sendTrackData(
            TrackPopupShow().apply {
                this.popup_id = popupId
                this.pos = pos + 1
            }
        )
    }
}
