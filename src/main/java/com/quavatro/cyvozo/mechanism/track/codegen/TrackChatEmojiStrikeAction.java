/*
 * Event class for emoji_strike, an Action that is not real-time, declared only through @Track and
 * carrying no fields.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "emoji_strike",
        md_etype = LogType.Action)
public class TrackChatEmojiStrikeAction implements ProguardKeep {
}
