package room.background

import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo

/**
 * State of a room background page request, as BackgroundViewModel posts it to the selector.
 */
sealed class BackgroundState {
    class Loading : BackgroundState()

    class Failed(val error: Throwable) : BackgroundState()

    /**
     * firstPage is true for the page at offset 0, whose list replaces the shown one; later pages
     * are appended. backgrounds may be null.
     */
    class Loaded(private val firstPage: Boolean, val backgrounds: List<RoomBgInfo>?) : BackgroundState() {
        fun isSuccess(): Boolean = firstPage
    }
}
