/*
 * Payload for the non-real-time Click event notes_click; its four String fields start empty rather
 * than null and hold the live, tag and page values.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 点击注释
 */
@Track(isRealTime = false, md_eid = "notes_click", md_etype = LogType.Click)
public class TrackNotesClick implements ProguardKeep {
    public String live_id = "";
    public String tag_id = "";
    public String tag_name = "";
    public String page_type = "";
}
