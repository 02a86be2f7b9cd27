/*
 * Payload for concat_sub, a Visit log that is not real-time and carries no path info; sub_page
 * starts as an empty string.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    订阅页
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "concat_sub", md_etype = LogType.Visit)
public class TrackConcatSub implements ProguardKeep {

    public String sub_page = "";
}
