/*
 * Event class with no fields for the "gift_contribution_hide" Click event, marked neither
 * real-time nor carrying path info.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Instances hold no data.
 */
@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "gift_contribution_hide",
        md_etype = LogType.Click)
public class TrackGiftContributionHide implements ProguardKeep {
}
