package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    退出直播间
 */
@Track(isCarryPathInfo = false, isRealTime = true, md_eid = "live_view_quit", md_etype = LogType.Action)
public class TrackLiveViewQuit implements ProguardKeep {

    /**
     * Fields start as empty strings rather than null, and any left unset stay empty.
     */
    public String live_id = "";
    public String live_uid = "";
    public String duration_s = "";
    public String token = "";
    public String timestamp = "";
    public String card_token = "";
}
