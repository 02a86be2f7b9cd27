/*
 * Action-event counterpart of room_msg_click, reported as room_msg_show and not in real time; it
 * has the same two string fields, both starting empty.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(
		isCarryPathInfo = false,
		isRealTime = false,
		md_etype = LogType.Action,
		md_eid = "room_msg_show")
public class TrackRoomMsgShow implements ProguardKeep {
	public String  live_id = ""; //房间id
	public String show_id = ""; //广播id
}
