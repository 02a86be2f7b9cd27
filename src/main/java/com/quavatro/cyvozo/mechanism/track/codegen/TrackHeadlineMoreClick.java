package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 标题星标关注更多的点击量
 */
@Track(md_eid = "headline_more_click", md_etype = LogType.Click, isRealTime = false)
public class TrackHeadlineMoreClick implements ProguardKeep {
}
