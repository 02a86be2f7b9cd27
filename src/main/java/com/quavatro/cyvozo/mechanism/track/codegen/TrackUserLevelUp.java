package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * An update prompt shown (user_level_up), with the offer's id.
 */
@Track(md_eid = "user_level_up", md_etype = LogType.Visit, isRealTime = false, isCarryPathInfo = false)
public class TrackUserLevelUp implements ProguardKeep {
    public int up_id;
}
