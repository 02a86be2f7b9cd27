package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(isCarryPathInfo = true, isRealTime = false,
        md_eid = "feed_view_quit",
        md_etype = LogType.Action)
public class TrackFeedViewQuit implements ProguardKeep {
    //    动态曝光退出时上报，累计动态瀑布流当前展示多少个动态
    //    字段名	类型	描述
    //    feed_uid	string	发布动态的用户uid
    //    timestamp	string 所有时间戳（单位-秒）
    //    duration_s	string	曝光累积时长
    //    loop	string	曝光轮数
    public String feed_id = "";
    public String feed_uid = "";
    /**
     * Seconds, like the other timestamps in these events.
     */
    public String timestamp = "";
    /**
     * Accumulated exposure in seconds; loop counts exposure rounds, for example "3" for three
     * rounds.
     */
    public String duration_s = "";
    public String loop = "";
}
