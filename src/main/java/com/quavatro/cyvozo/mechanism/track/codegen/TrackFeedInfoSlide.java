/*
 * Holds the feed_info_slide Action record, tagged both to carry path info and as real-time; its
 * four text fields default to empty strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_info_slide", md_etype = LogType.Action, isCarryPathInfo = true, isRealTime = true)
public class TrackFeedInfoSlide implements ProguardKeep {
    public String feed_id = "";
    public String feed_uid = "";
    public String token = "";
    public String type = "";
}
