/*
 * Event class for the "feed_upload" Click event, marked neither real-time nor carrying path info.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Its one field, make_stage, starts as an empty string rather than null until a caller sets it.
 */
@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "feed_upload",
        md_etype = LogType.Click)
public class TrackFeedUpload implements ProguardKeep {
    //发现切片 -> 添加动态 -> 发出动态
    //    视频拍摄上传和录音上传点击,配置:
    //    make_stage 拍摄阶段
    public String make_stage = "";
}
