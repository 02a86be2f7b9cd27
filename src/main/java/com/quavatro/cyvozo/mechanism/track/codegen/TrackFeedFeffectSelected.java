/*
 * Payload for feed_feffect_selected, a non-real-time Click log without path info; make_stage and
 * res_id default to empty strings until they are set.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    特效滤镜界面选中的特效
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "feed_feffect_selected", md_etype = LogType.Click)
public class TrackFeedFeffectSelected implements ProguardKeep {

    public String make_stage = "";
    public String res_id = "";
}
