/*
 * Real-time Quality payload for live_stream_playerlog, one heartbeat record per reporting window
 * of a pulled stream, with bitrate, stall, CDN, size, timing and pk fields all held as strings
 * that default to empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_stream_playerlog 播放端：拉流成功后开始，到拉流断开后结束的心跳
 */
@Track(md_eid = "live_stream_playerlog", md_etype = LogType.Quality,isCarryPathInfo = false,isRealTime = true)
public class TrackLiveStreamPlayerlog implements ProguardKeep {

    public String live_id = "";//直播ID，如果是回放，则理解成视频ID
    public String live_uid = "";//主播uid
    public String live_type = "";//direct:直播，audio:语音直播，replay:回放，audioReplay:语音回放，pic:取图片模式，axc:axc回放
    public String bitrate = "";//播放码率，单位k
    /**
     * Paired with buf_t: two stalls totalling 3 s in one window give buf_t "2" and buf_d "3".
     */
    public String buf_d = "";//一段时间的的卡顿时长，单位s
    public String buf_t = "";//一段时间的卡顿次数
    public String connect = "";//流信息
    public String domain = "";//CDN域名
    public String height = "";//视频高度
    public String width = "";//视频宽度
    public String cip = "";//用户ip地址
    public String optimize = "";//CDN返回的调度策略代码
    public String server = "";//CDN调度返回的拉流ip
    /**
     * With end_time it bounds the window that buf_d and buf_t cover; both are millisecond
     * timestamps held as text.
     */
    public String start_time = "";//本条日志起始时间ms
    public String end_time = "";//本条日志结束时间ms
    public String status = "";//状态（0：未断开拉流，1：拉流断开），预留字段
    /**
     * Unit differs from buf_d: milliseconds here, seconds there.
     */
    public String pz_buff = "";//加速SDK播放卡顿时长，单位ms
    public String pz_diff = "";//加速SDK层统计的播放时长(包括过程中断开的播放时长) - CDN层统计的播放时长，单位ms
    public String stream_type = "";//流格式类型，rtmp、flv、hls、udp、pzp、mp4
    public String enter = "";//分桶参数
    public String action = "";//拉流事件
    public String player_buff = "";//播放端卡顿时间(单位:ms)
    public String pk_fighting = "";//是否是PK开始匹配后到PK结束(0:当前非pk端或非pk过程中 1:是pk过程中)
    public String pk_status = "";//pk状态
    public String custom = "";  //扩展字段
}
