package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_announcement_submit
 * <p>
 * 直播间 公告提交
 */
@Track(md_eid = "live_announcement_submit", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveAnnouncementSubmit implements ProguardKeep {
    /**
     * "mlive" for multi-live rooms, "mradio" for audiopal rooms, empty otherwise.
     */
    public String live_type = "";
}
