/*
 * Click event for the quick-match avatar, sent under the quickmatch_arrow_click event id.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 互动交友头像点击
 */
@Track(md_eid = "quickmatch_arrow_click", md_etype = LogType.Click, isRealTime = false)
public class TrackMatchPartnerArrowClick implements ProguardKeep {
    /**
     * An unset field reads 0, the in-room value.
     */
    public int type;// (0:房间内，1：个人页）

}
