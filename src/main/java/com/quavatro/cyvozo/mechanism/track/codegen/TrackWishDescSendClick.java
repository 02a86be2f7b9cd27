/*
 * Payload for the non-real-time click event wish_desc_send_click; it declares no fields, so the
 * annotation alone describes the event.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        md_eid = "wish_desc_send_click",
        md_etype = LogType.Click,
        isRealTime = false
)
/**
 * desc: 许愿发言提示发送点击率
 */
public class TrackWishDescSendClick implements ProguardKeep {
}
