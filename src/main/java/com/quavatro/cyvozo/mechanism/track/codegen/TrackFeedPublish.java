/*
 * Fields for a feed_publish event, a LogType.Action entry that is not real-time and has no path
 * info. It records status, errmsg and the chosen ids, text and is_ flags of one publish, all as
 * Strings that start empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// Feed发布上报
@Track(md_eid = "feed_publish", md_etype = LogType.Action, isRealTime = false, isCarryPathInfo = false)
public class TrackFeedPublish implements ProguardKeep {
    public String status = "";
    public String errmsg = "";
    public String feed_id = "";
    /**
     * This event uses duration_s where the others in this package use duration_ms. The value is
     * stored as text.
     */
    public String duration_s = "";
    public String source = "";
    public String topic_id = "";
    public String res_id = "";
    public String song_id = "";
    public String tiezhi_id = "";
    public String title = "";
    public String text = "";
    public String is_save = "";
    public String is_speed = "";
    public String is_filter = "";
    public String is_effect_filter = "";
    public String is_effect_time = "";
}
