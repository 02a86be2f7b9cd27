/*
 * Action event star_exp_card_view with card id and uid strings, both null until the caller sets
 * them.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

//查看体验卡的埋点events
@Track(md_eid = "star_exp_card_view", md_etype = LogType.Action,isCarryPathInfo = false,isRealTime = false)
public class TrackExpCardView implements ProguardKeep{

    public String card_id;
    public String uid;
}
