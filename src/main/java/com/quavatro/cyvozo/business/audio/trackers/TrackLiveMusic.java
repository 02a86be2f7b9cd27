/*
 * A tracking record for the "live_music" click event, with no path info and not real time; its
 * fields start empty, so unset ones are never null.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

//直播间音乐入口点击
@Track(md_eid = "live_music", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackLiveMusic implements ProguardKeep {
    public String live_type = "";
    public String live_id = "";
}
