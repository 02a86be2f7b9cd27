/*
 * Click event payload for opening another red packet, carrying a single id.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 又拆一个
 */
@Track(md_etype = LogType.Click, md_eid = "redbag_feed_imitate", isCarryPathInfo = false, isRealTime = false)
public class TrackRedbagFeedImitate implements ProguardKeep {
    /**
     * Kept as text rather than a number; it stays empty when no id is set.
     */
    public String id = "";  //看过id
}
