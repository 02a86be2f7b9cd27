/*
 * Event class for groupbattle_define_click, a Click that is not real-time, holding live_id, mode,
 * type and duration, all as Strings defaulting to null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "groupbattle_define_click",
        md_etype = LogType.Click)
public class TrackGroupBattleDefineClick implements ProguardKeep {

    public String live_id;
    public String mode;
    public String type;
    public String duration;

}
