package app.core.common.track

import com.quavatro.cyvozo.tracker.Trackers

/**
 * Sends a click, named by its click id, through the app's tracker.
 */
object ClickTracker {
    @JvmStatic
    fun trackClick(clickId: String) {
        Trackers.getInstance().sendTrackData(Click(clickId))
    }

    class Click(@JvmField val click_id: String)
}
