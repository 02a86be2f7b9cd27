/*
 * Click event payload for sharing a picture, recording the host's live_uid as a string.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 分享图片
 */
@Track(md_etype = LogType.Click, md_eid = "share_pic", isCarryPathInfo = false, isRealTime = false)
public class TrackSharePic implements ProguardKeep {
    public String live_uid = "";
}
