/*
 * Payload for the non-real-time click event uc_missiontab_click; it declares no fields, so the
 * annotation alone describes the event.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        md_eid = "uc_missiontab_click",
        md_etype = LogType.Click,
        isRealTime = false
)
/**
 * desc: 打点 个人中心 任务入口点击
 */
public class TrackUcMissionTabClick implements ProguardKeep {
}
