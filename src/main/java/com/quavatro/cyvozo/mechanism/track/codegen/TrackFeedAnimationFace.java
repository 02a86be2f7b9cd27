/*
 * Payload for feed_animation_face, a non-real-time Click log without path info; it records
 * make_stage, tab_key, res_id and res_value, all as strings that default to empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    选中了动画
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "feed_animation_face", md_etype = LogType.Click)
public class TrackFeedAnimationFace implements ProguardKeep {

    public String make_stage = "";
    public String tab_key = "";
    public String res_id = "";
    public String res_value = "";
}
