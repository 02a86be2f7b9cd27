/*
 * Holds the same three fields as TrackFeedNewCommButtton under the feed_new_comment event id,
 * carrying path info but not tagged real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_new_comment", md_etype = LogType.Click, isCarryPathInfo = true, isRealTime = false)
public class TrackFeedNewComment implements ProguardKeep {
    public String feed_id = "";
    public String feed_uid = "";
    public String token = "";
}
