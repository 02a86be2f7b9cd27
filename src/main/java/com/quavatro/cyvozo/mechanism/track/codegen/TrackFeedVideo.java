/*
 * Event class for the "feed_video" Click event, with four text fields for the feed id, the feed's
 * uid, a token and a type.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Unlike the upload events, this one is flagged real-time and carries path info.
 */
@Track(isCarryPathInfo = true, isRealTime = true,
        md_eid = "feed_video",
        md_etype = LogType.Click)
public class TrackFeedVideo implements ProguardKeep {
    public String feed_id = "";
    public String feed_uid = "";
    public String token = "";
    public String type = "";
}
