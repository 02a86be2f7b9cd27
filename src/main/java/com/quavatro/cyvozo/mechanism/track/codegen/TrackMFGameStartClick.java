/*
 * Click event sent when a game is started inside a created room.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 创建房间游戏内开始游戏时上报
 */
@Track(md_eid = "mf_game_start_click", md_etype = LogType.Click, isRealTime = false)
public class TrackMFGameStartClick implements ProguardKeep {
    public String live_id = "";// 房间号
    /**
     * 0 means the room itself; it also reads 0 when never set.
     */
    public int show_id;// id（为0是房间，否则就会spot值）

}
