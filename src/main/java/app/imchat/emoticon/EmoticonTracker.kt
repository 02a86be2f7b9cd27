/*
 * Sends one TrackChatEmojiStrikeAction through the shared Trackers instance on each call;
 * JvmStatic lets Java call it statically.
 */
package app.imchat.emoticon

import com.quavatro.cyvozo.mechanism.track.codegen.TrackChatEmojiStrikeAction
import com.quavatro.cyvozo.tracker.Trackers

object EmoticonTracker {

    @JvmStatic
    fun trackEmoticonStrike() {
        Trackers.getInstance().sendTrackData(TrackChatEmojiStrikeAction())
    }

}
