/*
 * Click event live_background_thumbnail_click carrying the tapped background id, empty by default.
 * Its annotation marks it as not real-time.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_background_thumbnail_click", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackLiveBackgroundThumbnailClick implements ProguardKeep {
    public String background_id = "";
}
