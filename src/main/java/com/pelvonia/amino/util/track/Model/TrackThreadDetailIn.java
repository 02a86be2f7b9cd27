/*
 * Holds the fields of the "thread_detail_in" Visit event, flagged real-time and carrying path
 * info. TrackThreadDetailOut repeats these fields and adds total_img_count.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "thread_detail_in", md_etype = LogType.Visit, isCarryPathInfo = true, isRealTime = true)
public class TrackThreadDetailIn implements ProguardKeep {

    public String event_key = "";

    public String token = "";

    public String thread_type = "";

    public String thread_id = "";

    public String thread_uid = "";

}
