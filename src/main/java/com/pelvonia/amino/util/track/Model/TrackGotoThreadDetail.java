/*
 * Thread-detail entry record with the same fields as the exit record except total_img_count,
 * thread ids held as longs.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "thread_detail_in",md_etype = LogType.Action,isCarryPathInfo = true,isRealTime = true)
public class TrackGotoThreadDetail implements ProguardKeep {
    public long thread_id;
    public long thread_uid;
    public String token;
    public String event_key;
    public int thread_type;
}
