/*
 * Payload for feed_enter_room, one of the few Click logs here sent in real time with path info; it
 * records the feed's ids, token, tab_key and pos, all as strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    进入Feed的直播间
 */
@Track(isCarryPathInfo = true, isRealTime = true, md_eid = "feed_enter_room", md_etype = LogType.Click)
public class TrackFeedEnterRoom implements ProguardKeep {

    public String feed_id = "";
    public String feed_uid = "";
    public String token = "";
    public String tab_key = "";
    public String pos = "";
}
