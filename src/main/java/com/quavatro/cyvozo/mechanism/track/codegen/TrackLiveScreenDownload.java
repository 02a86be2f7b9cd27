/*
 * Payload of the live_screen_download Click event, not real-time and without path info; the live
 * id, live uid and viewer role default to empty strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 录屏生成文件下载按钮点击
 */
@Track(md_eid = "live_screen_download", md_etype = LogType.Click,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveScreenDownload implements ProguardKeep {

    public String live_id = "";//直播id
    public String live_uid = "";//直播uid
    public String role = "";//主播host、粉丝audience、副播op
}
