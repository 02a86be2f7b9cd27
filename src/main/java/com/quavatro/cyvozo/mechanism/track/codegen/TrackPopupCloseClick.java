package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * 新用户转化
 */
@Track(isRealTime = false, md_eid = "popup_close_click", md_etype = LogType.Click)
public class TrackPopupCloseClick implements ProguardKeep {

}
