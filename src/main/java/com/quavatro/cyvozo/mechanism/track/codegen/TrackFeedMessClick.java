/*
 * Holds four text fields for the feed_mess_click Click record, each starting as an empty string;
 * tagged without path info and not real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_mess_click", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackFeedMessClick implements ProguardKeep {
    public String feed_id = "";
    public String feed_uid = "";
    public String type = "";
    public String tab_key = "";
}
