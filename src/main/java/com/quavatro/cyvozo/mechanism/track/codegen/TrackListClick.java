package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 查看全部排行榜按钮点击率
 */
@Track(md_eid = "list_click", md_etype = LogType.Click, isRealTime = false)
public class TrackListClick implements ProguardKeep {
}
