/*
 * Payload of the real-time live_start Action event; its nine string fields, from enter through
 * url, start empty so unset ones stay empty rather than null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 开始直播-判断是否成功打开直播页面
 */
@Track(md_eid = "live_start", md_etype = LogType.Action,isCarryPathInfo = false,isRealTime = true)
public class TrackLiveStart implements ProguardKeep {

    public String enter = "";
    public String title = "";
    public String close = "";
    public String live_type = "";
    public String live_id = "";
    public String is_loc = "";
    public String is_share = "";
    public String is_secret = "";
    public String url = "";
}
