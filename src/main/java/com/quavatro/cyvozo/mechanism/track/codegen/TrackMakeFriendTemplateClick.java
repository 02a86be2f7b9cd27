/*
 * Click event for a template in room creation, with the same two fields as the rules event but
 * logged as Click.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 创建房间上有方式标识的模板，点击时上报
 */
@Track(md_eid = "make_friends_template_click", md_etype = LogType.Click, isRealTime = false)
public class TrackMakeFriendTemplateClick implements ProguardKeep {
    /**
     * Empty string, not null, when unset.
     */
    public String live_id = "";// 房间号
    public int show_id;// id（为0是房间，否则就会spot值）

}
