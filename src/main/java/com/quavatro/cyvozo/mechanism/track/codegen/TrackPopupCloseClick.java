package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 新用户转化
 */
@Track(isRealTime = false, md_eid = "popup_close_click", md_etype = LogType.Click)
public class TrackPopupCloseClick implements ProguardKeep {

}
