/*
 * Fields for a feed_pic event, which @Track tags as a Click log that is real-time and carries path
 * info. It describes one feed and its counts.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// 图片浏览上报
@Track(md_eid = "feed_pic", md_etype = LogType.Click, isRealTime = true, isCarryPathInfo = true)
public class TrackFeedPic implements ProguardKeep {
    public String feed_id = "";
    public String feed_uid = "";
    public String token = "";
    public String type = "";
    /**
     * total and current are Strings, so viewing image 3 of 9 is stored as "9" and "3".
     */
    public String total = "";
    public String current = "";
    public String like_num = "";
    public String comment_num = "";
    public String enter = "";
    public String pos = "";
}
