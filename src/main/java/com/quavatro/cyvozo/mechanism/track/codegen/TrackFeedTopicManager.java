/*
 * Fields for a feed_topic_manager event, a Click log that is not real-time and has no path info.
 * It holds topic_id and manager.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_topic_manager", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackFeedTopicManager implements ProguardKeep {
	
	public String topic_id = "";
	public String manager = "";
}
