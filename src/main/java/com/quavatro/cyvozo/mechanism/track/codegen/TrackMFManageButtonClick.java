/*
 * Click event for the game management button on the right side of the room, with room, show and
 * game ids.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 进入房间右侧游戏管理点击时上报
 */
@Track(md_eid = "mf_manage_button_click", md_etype = LogType.Click, isRealTime = false)
public class TrackMFManageButtonClick implements ProguardKeep {
    public String live_id = "";// 房间号
    public int show_id;// id（为0是房间，否则就会spot值）
    /**
     * An int, so it is 0 when unset.
     */
    public int link_id;// 游戏标识

}
