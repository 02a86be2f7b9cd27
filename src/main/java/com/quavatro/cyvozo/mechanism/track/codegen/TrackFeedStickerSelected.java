/*
 * Fields for a feed_sticker_selected event, a Click log that is not real-time and has no path
 * info. Its one field is make_stage.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// 视频贴纸选择点击上报
@Track(md_eid = "feed_sticker_selected", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackFeedStickerSelected implements ProguardKeep {
    public String make_stage = "";
}
