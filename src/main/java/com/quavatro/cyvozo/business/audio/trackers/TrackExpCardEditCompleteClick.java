/*
 * Click event star_exp_card_complete_click with no fields. Its annotation leaves isCarryPathInfo
 * unset.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "star_exp_card_complete_click", md_etype = LogType.Click, isRealTime = false)

public class TrackExpCardEditCompleteClick implements ProguardKeep {

}
