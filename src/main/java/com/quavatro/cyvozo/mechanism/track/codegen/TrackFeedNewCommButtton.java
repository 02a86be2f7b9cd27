/*
 * Holds feed_id, feed_uid and token for the feed_new_comm_buttton Click record, one of the two
 * Click records here tagged both path-carrying and real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_new_comm_buttton", md_etype = LogType.Click, isCarryPathInfo = true, isRealTime = true)
public class TrackFeedNewCommButtton implements ProguardKeep {
    public String feed_id = "";
    public String feed_uid = "";
    public String token = "";
}
