package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * Click event apply_medal_banner_click: a tap on the banner of the medal-applying page; it
 * carries no fields.
 */
@Track(
        isRealTime = false,
        md_eid = "apply_medal_banner_click",
        md_etype = LogType.Click)
public class TrackApplyMedalBannerClick implements ProguardKeep {
}
