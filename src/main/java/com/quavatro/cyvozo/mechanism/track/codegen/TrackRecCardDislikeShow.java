/*
 * Action event payload for when the dislike option on a recommended card is shown. It names the
 * card by live_id and live_uid, not by the obj_ fields of the click and dislike events.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 推荐卡片不喜欢显示
 */

@Track(md_etype = LogType.Action, md_eid = "rec_card_dislike_show", isCarryPathInfo = false, isRealTime = false)
public class TrackRecCardDislikeShow implements ProguardKeep {

    public String tab_key = "";
    public String city = "";
    public String gender = "";
    public String live_id = "";
    public String live_uid = "";
    public String pos = "";
    public String token = "";
}
