/*
 * Declares the payload of the live_stream_push Quality event, which is sent in real time without
 * path info; each push measurement is carried as a public string field.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    推流质量
 */
@Track(isCarryPathInfo = false, isRealTime = true, md_eid = "live_stream_push", md_etype = LogType.Quality)
public class TrackLiveStreamPush implements ProguardKeep {

    /**
     * Fields start as empty strings rather than null, and any left unset stay empty.
     */
    public String live_id = "";
    /**
     * Every measurement is a string, including numeric ones such as bitrate, fps and delaytime, so
     * the caller must format each value before filling it in.
     */
    public String timestamp = "";
    public String bitrate = "";
    public String encoder = "";
    public String connect = "";
    public String stream_type = "";
    public String server_ip = "";
    public String domain = "";
    public String resolution = "";
    public String fps = "";
    public String delaytime = "";
    public String capturefps = "";
    public String expos_value = "";
    public String expos_point = "";
    public String custom = "";
    public String pk_fighting = "";
}
