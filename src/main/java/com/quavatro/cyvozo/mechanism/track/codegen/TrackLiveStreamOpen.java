/*
 * Real-time Quality payload for live_stream_open: stream, server and timing details of a push
 * start, all held as strings that default to empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 成功开始推流
 */
@Track(md_eid = "live_stream_open", md_etype = LogType.Quality,isCarryPathInfo = false,isRealTime = true)
public class TrackLiveStreamOpen implements ProguardKeep {

    public String live_id = "";
    public String live_uid = "";//主播uid
    public String live_type = "";//direct:直播，audio:语音直播，replay:回放，audioReplay:语音回放，pic:取图片模式，axc:axc回放
    public String status = "";//0：成功，1：打开直播出错，2：本地日志错误
    /**
     * Millisecond values are stored as decimal text, e.g. "1200" for 1.2 s, because every field
     * here is a String.
     */
    public String duration_ms = "";//page展示完毕 到 成功推流所花的时间，单位;ms
    public String domain = "";//取config拉流机返回的域名
    public String server = "";//取config拉流机ip地址
    public String enter = "";//备用
    public String detail_time = "";//预留字段，上传详细时间节点
    public String click_to_start_duration_ms = "";//点击开播 到 成功推流所花的时间，单位;ms
    public String open_type = "";//开播类型
}
