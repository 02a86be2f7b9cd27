package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    进房耗时
 */
@Track(isCarryPathInfo = false, isRealTime = true, md_eid = "link_cjr_speed", md_etype = LogType.Quality)
public class TrackLinkCjrSpeed implements ProguardKeep {

    /**
     * Fields start as empty strings rather than null, and any left unset stay empty.
     */
    public String live_id = "";
    public String live_uid = "";
    public String type = "";
    public String start_time = "";
    public String end_time = "";
}
