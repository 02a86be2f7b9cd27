/*
 * Holds the feed_image_download Quality record, tagged to carry path info and not real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_image_download", md_etype = LogType.Quality, isCarryPathInfo = true, isRealTime = false)
public class TrackFeedImageDownload implements ProguardKeep {
    public String feed_id = "";
    public String url = "";
    public String is_cached = "";
    public String status = "";
    public String errmsg = "";
    /**
     * Sizes, timings and dimensions are strings, so a 1500 ms duration is assigned as "1500".
     */
    public String fsize = "";
    public String duration_ms = "";
    public String w = "";
    public String h = "";
}
