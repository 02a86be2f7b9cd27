package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Click event with no fields.
 */
@Track(md_eid = "search_his", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackSearchHis implements ProguardKeep {
}
