/*
 * Click event payload for the charm list on a personal home page, carrying one obj_uid, which is
 * empty if not set.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 个人主页 魅力榜
 */

@Track(md_etype = LogType.Click, md_eid = "uc_fortune_click", isCarryPathInfo = false, isRealTime = false)
public class TrackUcFortuneClick implements ProguardKeep {

    public String obj_uid = "";
}
