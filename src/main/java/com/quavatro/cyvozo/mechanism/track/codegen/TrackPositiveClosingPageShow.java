/*
 * Payload for the non-real-time Visit event positive_closing_page_show, holding only the live id,
 * which is null until set.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 关播弹窗曝光
 */
@Track(isRealTime = false, md_eid = "positive_closing_page_show", md_etype = LogType.Visit)
public class TrackPositiveClosingPageShow implements ProguardKeep {
    public String live_id;
}
