/*
 * Payload for feed_comm_pop, a Visit log that is sent in real time and carries path info; feed_id,
 * feed_uid and token default to empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    Feed评论按钮点击
 */
@Track(isCarryPathInfo = true, isRealTime = true, md_eid = "feed_comm_pop", md_etype = LogType.Visit)
public class TrackFeedCommPop implements ProguardKeep {

    public String feed_id = "";
    public String feed_uid = "";
    public String token = "";
}
