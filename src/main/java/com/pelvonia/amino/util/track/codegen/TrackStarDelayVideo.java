/*
 * Records a non-real-time action event named star_delay_video for a post's video playback, holding
 * ping, delay, URL, video type and size as strings; any field left unset stays an empty string.
 */
package com.pelvonia.amino.util.track.codegen;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(
        isRealTime = false,
        md_eid = "star_delay_video",
        md_etype = LogType.Action
)
public class TrackStarDelayVideo implements ProguardKeep {
    /**
     * 帖子id
     */
    public String thread_id = "";
    /**
     * inkelive加速后百度延迟
     */
    public String ping_baidu = "";
    /**
     * 播放延迟
     */
    public String delay_ms = "";
    /**
     * 播放地址
     */
    public String url = "";
    /**
     * 视频类型
     */
    public String type = "";
    /**
     * 视频size
     */
    public String size = "";

}
