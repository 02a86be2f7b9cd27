/*
 * Payload for the non-real-time click event wish_welfare_copy_click; it declares no fields, so the
 * annotation alone describes the event.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        md_eid = "wish_welfare_copy_click",
        md_etype = LogType.Click,
        isRealTime = false
)
/**
 * desc: 愿望福利赠送复制链接icon点击数
 */
public class TrackWishWelfareCopyClick implements ProguardKeep {
}
