/*
 * Payload for the Visit-type event wish_welfare_show, logged non-real-time; it declares no fields,
 * so the annotation alone describes it.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        md_eid = "wish_welfare_show",
        md_etype = LogType.Visit,
        isRealTime = false
)
/**
 * desc: 礼物面板福利入口显示数
 */
public class TrackWishWelfareShow implements ProguardKeep {
}
