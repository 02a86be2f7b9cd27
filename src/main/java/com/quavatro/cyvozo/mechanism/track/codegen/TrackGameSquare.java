/*
 * Event class for the "game_square" Visit event, holding an enter value and three filter fields:
 * area, level and sex.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "game_square",
        md_etype = LogType.Visit)
public class TrackGameSquare implements ProguardKeep {
//   广场页面曝光
//   enter 	0-初始状态 1-由导航栏进入 2-由拉流入口（主播中心）进入
//   area 	地区筛选过滤，无地区筛选为0
//   level 	等级筛选过滤，无等级筛选为0
//   sex 	性别筛选过滤，无性别筛选为0
    public String enter = "";
    /**
     * An unset filter reads as an empty string, so a caller that means "no filter" must set "0"
     * itself.
     */
    public String area = "";
    public String level = "";
    public String sex = "";
}
