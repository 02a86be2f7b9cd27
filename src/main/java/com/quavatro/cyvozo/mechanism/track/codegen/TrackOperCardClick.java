/*
 * Describes the oper_card_click event, logged as a non-real-time Action rather than a Click, with
 * ten string fields from tab_key to title, each starting empty rather than null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "oper_card_click", md_etype = LogType.Action, isRealTime = false, isCarryPathInfo = false)
public class TrackOperCardClick implements ProguardKeep {
    public String tab_key = "";
    public String city = "";
    public String gender = "";
    public String obj_type = "";
    public String obj_id = "";
    public String obj_uid = "";
    public String obj_key = "";
    /**
     * pos is a String like its neighbours, so a numeric position must be converted to text before
     * it is assigned.
     */
    public String pos = "";
    public String token = "";
    public String title = "";
}
