/*
 * Holds the room fields of the make_friends_template_click click event, which is not real-time and
 * has no path info; an unset show_id is reported as 0.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(
		isCarryPathInfo = false,
		isRealTime = false,
		md_etype = LogType.Click,
		md_eid = "make_friends_template_click")
public class TrackMakeFriendTemplateClick implements ProguardKeep {
	public String  live_id = ""; //房间id
	public int show_id;//唯一标识id
}
