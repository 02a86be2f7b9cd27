package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * An answer to an update prompt (user_level_click): type "yes" or "no", with the offer's id.
 */
@Track(md_eid = "user_level_click", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackUserLevelClick implements ProguardKeep {
    public int up_id;
    public String type = "";
}
