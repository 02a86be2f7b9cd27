/*
 * Fields for a feed_topic_detail event, a LogType.Visit entry that is not real-time and carries
 * path info. It holds topic_id, tab_key and enter.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_topic_detail", md_etype = LogType.Visit, isRealTime = false, isCarryPathInfo = true)
public class TrackFeedTopicDetail implements ProguardKeep {

    public String topic_id = "";
    public String tab_key = "";
    public String enter = "";
}
