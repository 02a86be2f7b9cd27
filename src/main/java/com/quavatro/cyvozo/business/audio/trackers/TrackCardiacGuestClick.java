/*
 * Click event cardiac_guest_define_click with string live and show ids and an int type_id, which
 * start as null or 0.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "cardiac_guest_define_click", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)

public class TrackCardiacGuestClick{
    public String live_id;
    public String show_id;
    public int type_id;
}
