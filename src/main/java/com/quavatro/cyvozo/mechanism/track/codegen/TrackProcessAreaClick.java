/*
 * Payload for the non-real-time Click event process_area_click, with a live id and an int show id.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 排麦内点击
 */
@Track(isRealTime = false, md_eid = "process_area_click", md_etype = LogType.Click)
public class TrackProcessAreaClick implements ProguardKeep {
    public String live_id = "";
    /**
     * Defaults to 0, while live_id starts empty.
     */
    public int show_id;
}
