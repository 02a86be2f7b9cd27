/*
 * Holds the fields of the "thread_img_full_screen_scroll" Action event, flagged real-time and
 * carrying path info. Its fields match TrackThreadImgFullScreen's, in a different order.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "thread_img_full_screen_scroll", md_etype = LogType.Action, isCarryPathInfo = true, isRealTime = true)
public class TrackThreadImgFullScreenScroll implements ProguardKeep {
    public String event_key = "";

    public String thread_id = "";

    public String thread_type = "";

    public String thread_uid = "";

    public String token = "";

    public String img_pos = "";

    public String total_img_count = "";
}
