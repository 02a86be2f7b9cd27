/*
 * A tracking record for the "gift_box" click event, with no path info and not real time; its
 * fields start empty, so unset ones are empty strings rather than null.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

//礼物面板打开
@Track(md_eid = "gift_box", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackGiftBox implements ProguardKeep {
    public String obj_id = "";
    public String obj_uid = "";
    public String enter = "";
}
