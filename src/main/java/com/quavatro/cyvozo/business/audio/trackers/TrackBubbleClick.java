/*
 * Click event bubble_click carrying a live id and a show id, both defaulting to empty strings
 * rather than null.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

//公屏气泡点击埋点
@Track(md_eid = "bubble_click", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackBubbleClick implements ProguardKeep {

    public String live_id = "";
    public String show_id = "";
}
