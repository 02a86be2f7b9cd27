/*
 * Event class with no fields for the "feed_upload_edit" Click event, marked neither real-time nor
 * carrying path info.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * With no fields, an instance carries only what this annotation declares.
 */
@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "feed_upload_edit",
        md_etype = LogType.Click)
public class TrackFeedUploadEdit implements ProguardKeep {
    //发现切片 -> 添加动态 -> 编辑点击
    //    视频录音完成后编辑按钮点击
}
