/*
 * Holds the room id and show id for the process_area_click click event, which is not real-time and
 * has no path info; show_id defaults to 0.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(
		isCarryPathInfo = false,
		isRealTime = false,
		md_etype = LogType.Click,
		md_eid = "process_area_click")
public class TrackProcessAreaClick implements ProguardKeep {
	public String  live_id = ""; //房间id
	public int show_id;//唯一标识id
}
