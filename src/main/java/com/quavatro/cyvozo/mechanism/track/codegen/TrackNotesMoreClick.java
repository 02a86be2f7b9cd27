package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 更多注释点击
 */
@Track(isRealTime = false, md_eid = "notes_more_click", md_etype = LogType.Click)
public class TrackNotesMoreClick implements ProguardKeep {

}
