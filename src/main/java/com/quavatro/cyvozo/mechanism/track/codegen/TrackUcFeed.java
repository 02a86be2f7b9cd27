/*
 * Visit event payload for a user's daily posts, recording whose posts they are and which type tab
 * is shown.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 个人日作
 */
@Track(md_etype = LogType.Visit, md_eid = "uc_feed", isCarryPathInfo = false, isRealTime = false)
public class TrackUcFeed implements ProguardKeep {

    public String feed_uid = "";
    /**
     * Stored as text; the two codes go in as "1" or "2".
     */
    public String type = "";        //1想看 2已看
}
