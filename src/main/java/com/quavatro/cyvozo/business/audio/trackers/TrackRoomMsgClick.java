/*
 * Holds the fields of the room_msg_click click event; here show_id is a string that starts empty,
 * unlike the int show_id of several other trackers.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(
        isCarryPathInfo = false,
        isRealTime = false,
        md_etype = LogType.Click,
        md_eid = "room_msg_click")
public class TrackRoomMsgClick implements ProguardKeep {
    public String  live_id = ""; //房间id
    public String show_id = ""; //广播id
}
