/*
 * A/B test record holding name, rule and is_new_user as strings that default to empty rather than
 * null.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "star_ab_test", md_etype = LogType.Action, isCarryPathInfo = true, isRealTime = true)
public class TrackStarAbTest implements ProguardKeep {
    public String name = "";
    public String rule = "";
    public String is_new_user = "";
}
