package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 相册照片点击; enter names the page the photo was opened from.
 */
@Track(md_eid = "photo_click", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackPhotoClick implements ProguardKeep {

    public String enter = "";
}
