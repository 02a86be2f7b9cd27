package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Click on the splash image; the event carries no fields.
 */
@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "flash_click",
        md_etype = LogType.Click)
public class TrackFlashClick implements ProguardKeep {
}
