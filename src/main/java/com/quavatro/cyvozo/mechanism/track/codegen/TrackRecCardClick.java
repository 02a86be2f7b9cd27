/*
 * Click event payload for a recommended card. It records the tab, city and gender context, the
 * clicked object's type, ids and key, and its position and title. The two tokens are to match the
 * values sent in the card show event.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 推荐卡片点击
 */
@Track(md_etype = LogType.Click, md_eid = "rec_card_click", isCarryPathInfo = false, isRealTime = false)
public class TrackRecCardClick implements ProguardKeep {

    /**
     * Every field starts empty, so any field the caller does not set is sent as "".
     */
    public String tab_key = "";
    public String city = "";
    public String gender = "";
    public String obj_type = "";
    public String obj_id = "";
    public String obj_uid = "";
    public String obj_key = "";
    public String pos = "";
    public String title = "";
    public String token = "";           //与show 的token 一致
    public String card_token = "";      //与show 的card_token 一致
}
