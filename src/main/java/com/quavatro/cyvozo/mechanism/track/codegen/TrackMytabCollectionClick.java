package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 我的页-收藏点击
 */
@Track(md_eid = "mytab_collection_click", md_etype = LogType.Click, isRealTime = false)
public class TrackMytabCollectionClick implements ProguardKeep {
}
