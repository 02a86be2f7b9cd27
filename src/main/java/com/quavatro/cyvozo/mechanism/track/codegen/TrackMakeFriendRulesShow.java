/*
 * Event for a play-mode template in room creation, logged with the Action type rather than Visit
 * despite the Show name.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 创建房间有玩法标识的模板，点击时上报
 */
@Track(md_eid = "make_friends_rules_show", md_etype = LogType.Action, isRealTime = false)
public class TrackMakeFriendRulesShow implements ProguardKeep {
    public String live_id = "";// 房间号
    /**
     * 0 means the room; an unset field also reads 0.
     */
    public int show_id;// id（为0是房间，否则就会spot值）

}
