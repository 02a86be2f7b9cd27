/*
 * Payload for feed_high_sticker, a Click log that is not real-time and carries no path info; its
 * only field, make_stage, starts empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    选中贴纸后去掉，编译时长按钮，且点击逐帧选择
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "feed_high_sticker", md_etype = LogType.Click)
public class TrackFeedHighSticker implements ProguardKeep {

    public String make_stage = "";
}
