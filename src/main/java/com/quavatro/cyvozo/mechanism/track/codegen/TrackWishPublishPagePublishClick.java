/*
 * Payload for the event wish_publish_page_publish_click, declared with LogType.Visit and logged
 * non-real-time; the class declares no fields of its own.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        md_eid = "wish_publish_page_publish_click",
        md_etype = LogType.Visit,
        isRealTime = false
)
/**
 * desc: 预制内容面板立即发布点击率
 */
public class TrackWishPublishPagePublishClick implements ProguardKeep {
}
