/*
 * Payload for feed_beautify_face, a non-real-time Click log without path info; make_stage and
 * res_value are strings, so numeric values must be converted first.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    美颜选中时埋点
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "feed_beautify_face", md_etype = LogType.Click)
public class TrackFeedBeautifyFace implements ProguardKeep {

    public String make_stage = "";
    public String res_value = "";
}
