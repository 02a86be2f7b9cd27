package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Click event with no fields.
 */
@Track(md_eid = "uc_follow_search", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackUcFollowSearch implements ProguardKeep {
}
