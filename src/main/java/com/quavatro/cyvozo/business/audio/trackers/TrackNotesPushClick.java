/*
 * Carries only the room id for the star_notes_publish_click click event, which is not sent in real
 * time and carries no path info.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(
        isCarryPathInfo = false,
        isRealTime = false,
        md_etype = LogType.Click,
        md_eid = "star_notes_publish_click")
public class TrackNotesPushClick implements ProguardKeep {
    public String  live_id = ""; //房间id
}
