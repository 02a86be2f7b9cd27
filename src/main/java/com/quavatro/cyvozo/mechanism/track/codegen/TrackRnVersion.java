/*
 * Action event payload carrying a single RN version string, unlike the status event, which carries
 * three.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * RN 版本号
 */
@Track(md_etype = LogType.Action, md_eid = "rn_version", isCarryPathInfo = false, isRealTime = false)
public class TrackRnVersion implements ProguardKeep {

    public String version = "";

}
