/*
 * Holds the feed_new_media_upload Quality record, tagged without path info and not real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_new_media_upload", md_etype = LogType.Quality, isCarryPathInfo = false, isRealTime = false)
public class TrackFeedNewMediaUpload implements ProguardKeep {
    public String status = "";
    public String errmsg = "";
    /**
     * Size and timing are strings as well, so an upload taking 3 seconds is assigned as "3000".
     */
    public String fsize = "";
    public String duration_ms = "";
    public String source = "";
    public String media_type = "";
}
