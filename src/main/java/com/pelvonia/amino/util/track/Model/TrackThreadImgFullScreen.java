/*
 * Holds the fields of the "thread_img_full_screen" Action event, flagged real-time and carrying
 * path info. TrackThreadDetailPicClick uses this same event id with typed fields.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "thread_img_full_screen", md_etype = LogType.Action, isCarryPathInfo = true, isRealTime = true)
public class TrackThreadImgFullScreen implements ProguardKeep {
    public String event_key = "";

    public String token = "";

    public String thread_id = "";

    public String thread_type = "";

    public String thread_uid = "";

    /**
     * Both the position and the total count are strings, so integers must be converted first.
     */
    public String img_pos = "";

    public String total_img_count = "";
}
