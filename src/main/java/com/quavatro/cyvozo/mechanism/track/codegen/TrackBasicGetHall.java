/*
 * Payload for basic_get_hall, a Quality log that is not sent in real time; errcode and size are
 * declared as strings, so numeric values must be turned into text before assignment.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    通用网络请求层获取到大厅信息
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "basic_get_hall", md_etype = LogType.Quality)
public class TrackBasicGetHall implements ProguardKeep {

    public String errcode = "";
    public String size = "";
}
