/*
 * Fields for a feed_pic_slide event, a Click log that is not real-time and carries path info. Its
 * fields match TrackFeedPic's except that it has no type field.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// 图片浏览滑动次数上报
@Track(md_eid = "feed_pic_slide", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = true)
public class TrackFeedPicSlide implements ProguardKeep {
    public String feed_id = "";
    public String feed_uid = "";
    public String token = "";
    public String total = "";
    public String current = "";
    public String like_num = "";
    public String comment_num = "";
    public String enter = "";
    public String pos = "";
}
