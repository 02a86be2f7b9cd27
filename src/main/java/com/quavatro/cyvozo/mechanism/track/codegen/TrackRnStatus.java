/*
 * Action event payload for a successful RN open. It reports three version strings: the bridge
 * version, the built-in bundle version and the bundle version in use.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 打开RN成功
 */

@Track(md_etype = LogType.Action, md_eid = "rn_status", isCarryPathInfo = false, isRealTime = false)
public class TrackRnStatus implements ProguardKeep {

    public String bridge_version = "";
    public String builtin_bundle_version = "";
    public String using_bundle_version = "";

}
