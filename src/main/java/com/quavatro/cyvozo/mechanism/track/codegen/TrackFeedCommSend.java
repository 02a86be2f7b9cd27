/*
 * Payload for feed_comm_send, a Click log that carries path info but is not real-time; it holds
 * six string fields, including type and pos, which the caller must turn into text.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    Feed评论发送
 */
@Track(isCarryPathInfo = true, isRealTime = false, md_eid = "feed_comm_send", md_etype = LogType.Click)
public class TrackFeedCommSend implements ProguardKeep {

    public String feed_id = "";
    public String feed_uid = "";
    public String type = "";
    public String token = "";
    public String enter = "";
    public String pos = "";
}
