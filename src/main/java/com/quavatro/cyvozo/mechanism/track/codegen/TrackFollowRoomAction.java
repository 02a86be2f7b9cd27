/*
 * Event class for the "follow_room_action" Action event with three text fields: live id, live type
 * and an action value.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "follow_room_action",
        md_etype = LogType.Action)
public class TrackFollowRoomAction implements ProguardKeep {
    public String live_id = "";
    public String live_type = "";
    /**
     * action holds whatever string the caller supplies, and no value is checked here.
     */
    public String action = "";
}
