/*
 * Event bubble_start_play, logged with the click type, holding a live id and a show id that
 * default to empty strings.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

//公屏气泡开始播放埋点
@Track(md_eid = "bubble_start_play", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackBubbleStartPlay implements ProguardKeep {

    public String live_id = "";
    public String show_id = "";
}
