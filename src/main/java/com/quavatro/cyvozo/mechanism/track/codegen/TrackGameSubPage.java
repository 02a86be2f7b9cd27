package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Visit event measuring stay time on a hot sub page; gender is a filter condition.
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "game_sub_page",
        md_etype = LogType.Visit)
public class TrackGameSubPage implements ProguardKeep {
//   热门子页面停留时长
//    page_key	string	子页面key
//    enter	string	进入方式
//    gender	string	过滤条件-性别
    public String page_key = "";
    public String enter = "";
    public String gender = "";
}
