/*
 * Live-stream open record whose fields all start as empty strings, so any value never set stays
 * empty rather than null. It is the only record here tagged LogType.Quality instead of Action.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_stream_open",md_etype = LogType.Quality,isCarryPathInfo = false,isRealTime = true)
public class TrackLiveStreamOpen implements ProguardKeep {
    public String live_id = "";
    public String live_uid = "";
    public String live_type = "";
    public String live_status = "";
    public String duration_ms = "";
    public String domain = "";
    public String server = "";
    public String enter = "";
    public String detail_time = "";
    public String click_to_start_duration_ms = "";
    public String open_type = "";
}
