/*
 * Payload for the non-real-time Click event notes_publish_click, carrying only the live id.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 推荐注释_发布注释点击
 */
@Track(isRealTime = false, md_eid = "notes_publish_click", md_etype = LogType.Click)
public class TrackNotesPushClick implements ProguardKeep {
    /**
     * Starts empty, not null.
     */
    public String live_id = "";
}
