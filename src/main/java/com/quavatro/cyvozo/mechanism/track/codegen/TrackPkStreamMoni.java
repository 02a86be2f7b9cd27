/*
 * Declares the pk_stream_moni Quality event, with isRealTime and isCarryPathInfo both false,
 * holding seven string fields such as stage, pkid and result; each starts empty, so unset ones are
 * never null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "pk_stream_moni",md_etype = LogType.Quality, isCarryPathInfo = false, isRealTime = false)
public class TrackPkStreamMoni implements ProguardKeep {
    public String stage = "";
    public String live_id = "";
    public String pkid = "";
    public String opponent_id = "";
    public String key = "";
    public String info_type = "";
    public String result = "";
}
