/*
 * Holds six text fields for the feed_new_like_button Click record, tagged to carry path info and
 * as real-time; each field starts as an empty string.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_new_like_button", md_etype = LogType.Click, isCarryPathInfo = true, isRealTime = true)
public class TrackFeedNewLikeButton implements ProguardKeep {
    public String feed_id = "";
    public String feed_uid = "";
    public String token = "";
    public String action = "";
    public String enter = "";
    public String pos = "";
}
