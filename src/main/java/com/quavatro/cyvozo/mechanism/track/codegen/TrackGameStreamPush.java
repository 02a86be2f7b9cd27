package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Quality event sent in real time, the only quality type among these events.
 */
@Track(isCarryPathInfo = false, isRealTime = true,
        md_eid = "game_stream_push",
        md_etype = LogType.Quality)
public class TrackGameStreamPush implements ProguardKeep {
//    格数数据推流实时上报
//    live_id	string	直播id
//    timestamp	string
//    bitrate	string	码率平均
//    encoder	string	视频编码情况
//    connect	string	视频发送队列个数
//    stream_type	string	音视频流类型（如果某个流断开不包括在内）
//    server_ip	string	推流服务ip
//    domain	string	推流服务域名
//    width	string	推流视频宽(像素)
//    height	string	推流视频高(像素)
//    fps	string	推流视频帧率
//    cpu	string	CPU占用率最大值(百分比)
//    memory	string	内存占用(M为单位)
//    cpu_freq	string	CPU频率(GHz为单位)
    public String live_id = "";
    public String timestamp = "";
    public String bitrate = "";
    public String encoder = "";
    public String connect = "";
    public String stream_type = "";
    public String server_ip = "";
    public String domain = "";
    /**
     * Pixels: a 720x1280 stream gives width "720" and height "1280".
     */
    public String width = "";
    public String height = "";
    public String fps = "";
    /**
     * Peak CPU as a percentage, memory in megabytes and cpu_freq in GHz, all as strings.
     */
    public String cpu = "";
    public String memory = "";
    public String cpu_freq = "";
}
