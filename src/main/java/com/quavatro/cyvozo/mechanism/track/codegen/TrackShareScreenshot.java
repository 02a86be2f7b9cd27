/*
 * Action event payload for sharing a screenshot, recording the live id and host uid; both stay
 * empty unless set.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 分享屏幕
 */

@Track(md_etype = LogType.Action, md_eid = "share_screenshot", isCarryPathInfo = false, isRealTime = false)
public class TrackShareScreenshot implements ProguardKeep {

    public String live_id = "";
    public String live_uid = "";

}
