/*
 * Holds the fields of the "thread_img_show" Visit event, flagged real-time and carrying path info.
 * It carries the same seven string fields as the full-screen image events.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "thread_img_show", md_etype = LogType.Visit, isCarryPathInfo = true, isRealTime = true)
public class TrackThreadImgShow implements ProguardKeep {
    public String event_key = "";

    public String token = "";

    public String thread_id = "";

    public String thread_uid = "";

    public String thread_type = "";

    public String img_pos = "";

    public String total_img_count = "";

}
