/*
 * Describes the live_cover_in action event with seven string fields, among them pos, timestamp,
 * token and card_token, each of which starts empty until a caller sets it.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_cover_in", md_etype = LogType.Action, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveCoverIn implements ProguardKeep {
    public String pos = "";
    public String timestamp = "";
    public String live_id = "";
    public String live_uid = "";
    public String token = "";
    public String card_token = "";
    public String tab_key = "";
}
