package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_enter_golden: the host touched the golden enter-room effect band.
 */
@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "live_enter_golden",
        md_etype = LogType.Click)
public class TrackLiveEnterGolden implements ProguardKeep {
    public String live_id = "";
}
