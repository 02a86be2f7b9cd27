/*
 * Event class for the "gift_box_click" event, typed Action rather than Click, with the same six
 * fields as gift_big_send.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "gift_box_click",
        md_etype = LogType.Action)
public class TrackGiftBoxClick implements ProguardKeep {
    public String live_id = "";
    public String live_uid = "";
    public String token = "";
    public String gift_id = "";
    public String page = "";
    /**
     * All six fields default to empty strings, so any field left unset reads as "".
     */
    public String pos = "";
}
