package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * 推荐注释_发布注释点击
 */
@Track(isRealTime = false, md_eid = "notes_publish_click", md_etype = LogType.Click)
public class TrackNotesPushClick implements ProguardKeep {
    /**
     * Starts empty rather than null; same key as live_id in TrackNotesClick.
     */
    public String live_id = "";
}
