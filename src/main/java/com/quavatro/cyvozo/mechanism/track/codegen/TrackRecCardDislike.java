/*
 * Action event payload for disliking a recommended card. It records the tab, city and gender
 * context, the dislike value, the card's object fields, online_user, position, token and rec_text.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 直播卡片不喜欢
 */

@Track(md_etype = LogType.Action, md_eid = "rec_card_dislike", isCarryPathInfo = false, isRealTime = false)
public class TrackRecCardDislike implements ProguardKeep {

    public String tab_key = "";
    public String city = "";
    public String gender = "";
    public String dislike = "";
    public String obj_type = "";
    public String obj_id = "";
    public String obj_uid = "";
    public String obj_key = "";
    public String online_user = "";
    public String pos = "";
    /**
     * Unlike the click event, only token is carried here, with no card_token.
     */
    public String token = "";
    public String rec_text = "";
}
