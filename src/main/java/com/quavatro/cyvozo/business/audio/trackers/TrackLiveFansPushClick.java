/*
 * Click event live_fans_push_click carrying one live id, which defaults to an empty string.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_fans_push_click", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackLiveFansPushClick implements ProguardKeep {

    public String live_id = "";
}
