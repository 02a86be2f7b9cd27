/*
 * Payload for the non-real-time Click event positive_closing_page_click, with the live id and a
 * type string.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 关播弹窗点击
 */
@Track(isRealTime = false, md_eid = "positive_closing_page_click", md_etype = LogType.Click)
public class TrackPositiveClosingPageClick implements ProguardKeep {
    public String live_id;
    /**
     * Null until set.
     */
    public String type;
}
