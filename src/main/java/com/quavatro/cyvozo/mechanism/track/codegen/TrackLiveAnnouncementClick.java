/*
 * Models the live_announcement_click click event, which carries only live_type, a string that
 * starts empty and whose values this class does not fix.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_announcement_click
 * <p>
 * 直播间 公告按钮点击sa
 */
@Track(md_eid = "live_announcement_click", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveAnnouncementClick implements ProguardKeep {
    public String live_type = "";
}
