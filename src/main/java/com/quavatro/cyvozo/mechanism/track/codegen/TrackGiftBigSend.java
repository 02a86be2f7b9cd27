/*
 * Event class for the "gift_big_send" Click event with six text fields: live id, live uid, token,
 * gift id, page and position.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "gift_big_send",
        md_etype = LogType.Click)
public class TrackGiftBigSend implements ProguardKeep {
    public String live_id = "";
    public String live_uid = "";
    public String token = "";
    public String gift_id = "";
    /**
     * page and pos are strings, so page 2 and slot 5 become "2" and "5".
     */
    public String page = "";
    public String pos = "";
}
