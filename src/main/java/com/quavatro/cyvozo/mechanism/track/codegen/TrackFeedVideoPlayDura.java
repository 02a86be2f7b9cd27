package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Action event that carries path info but is not real time.
 */
@Track(isCarryPathInfo = true, isRealTime = false,
        md_eid = "feed_video_play_dura",
        md_etype = LogType.Action)
public class TrackFeedVideoPlayDura implements ProguardKeep {
    //    视频播放时长,type为0表示录制的发现,1表示系统推荐的,2表示运营选定的
    //    type 类型  type为0表示录制的发现,1表示系统推荐的,2表示运营选定的
    //    duration_ms 视频总时长
    //    enter 		进入场景 1-瀑布流 2-一对一
    //    pos  		视频所在瀑布流位置
    //    token 		一对一场景下的token
    //    feed_uid	瀑布流场景下的feed所属uid, 一对一场景下的ta的uid
    //    play_duration_ms 播放时长
    public String feed_id = "";
    public String feed_uid = "";
    public String type = "";
    /**
     * Both durations are milliseconds as strings: a 15 s video played for 6 s gives duration_ms
     * "15000" and play_duration_ms "6000".
     */
    public String duration_ms = "";
    public String enter = "";
    public String pos = "";
    public String token = "";
    public String play_duration_ms = "";
}
