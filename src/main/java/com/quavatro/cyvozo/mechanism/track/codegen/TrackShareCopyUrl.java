/*
 * Click event payload for copying a share link, recording the host's live_uid as a string.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 分享复制链接
 */
@Track(md_etype = LogType.Click, md_eid = "share_copy_url", isCarryPathInfo = false, isRealTime = false)
public class TrackShareCopyUrl implements ProguardKeep {
    public String live_uid = "";
}
