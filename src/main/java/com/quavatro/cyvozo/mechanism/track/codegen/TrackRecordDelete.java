package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 录播删除
 */
@Track(md_etype = LogType.Click, md_eid = "record_delete", isCarryPathInfo = false, isRealTime = false)
public class TrackRecordDelete implements ProguardKeep {

}
