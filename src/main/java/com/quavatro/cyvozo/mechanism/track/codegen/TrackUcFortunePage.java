/*
 * Visit event payload for the charm page, carrying one obj_uid, the same field used by the charm
 * list click.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * uc 魅力 页面
 */
@Track(md_etype = LogType.Visit, md_eid = "uc_fortune_page", isCarryPathInfo = false, isRealTime = false)
public class TrackUcFortunePage implements ProguardKeep {

    public String obj_uid = "";
}
