/*
 * Fields for a feed_topic_record event, a Click log that is not real-time and has no path info.
 * Its one field is topic_id.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_topic_record", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackFeedTopicRecord implements ProguardKeep {
	
	public String topic_id = "";
}
