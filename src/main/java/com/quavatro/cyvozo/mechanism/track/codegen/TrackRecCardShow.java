/*
 * Action event payload for recommended live cards appearing in the feed, marked real-time and
 * carrying path info. One event holds a list of Info entries, one per card, plus a duration, tab
 * and city shared by the whole batch. Each Info's token and card_token are the values that the
 * click event repeats.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.util.List;

/**
 * 推荐流直播卡片
 */

@Track(md_etype = LogType.Action, md_eid = "rec_card_show", isCarryPathInfo = true, isRealTime = true)
public class TrackRecCardShow implements ProguardKeep {

    /**
     * Starts as null, not as an empty list, so a list must be assigned before entries are added.
     */
    public List<Info> infos = null;

    /**
     * Milliseconds, stored as text like every other field.
     */
    public String duration_ms = "";     //耗时
    public String tab_key = "";
    public String city = "";    //归属地


    /**
     * Nested record, one per shown card. Its fields are strings too, so numbers such as pos, page
     * and distance go in as text.
     */
    public static class Info implements ProguardKeep {
        public String obj_type = "";
        public String obj_id = "";
        public String obj_uid = "";
        public String obj_key = "";
        public String live_type = "";
        public String pos = "";               //本条feed的位置
        public String is_text = "";           //feed图片是否为文字图  0: 否; 1: 是
        public String page = "";              //获取数据的表现经过了几页
        public String token = "";             //每调用一次（获取一次数据）都会改变
        public String card_token = "";        //本条feed的token
        public String distance = "";          //用户经纬度距离
    }
}
