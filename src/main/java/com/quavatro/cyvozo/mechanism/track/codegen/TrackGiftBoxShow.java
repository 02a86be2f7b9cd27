/*
 * Event class for the "gift_box_show" Action event, with live id, live uid, token and action
 * fields plus a list of per-gift entries, each with gift id, page and position.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.util.List;

@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "gift_box_show",
        md_etype = LogType.Action)
public class TrackGiftBoxShow implements ProguardKeep {
//    礼物盒子曝光
//    action		 1 触发显示 2 二次显示
    public static class Info implements ProguardKeep {
        /**
         * Each entry describes one gift with its own page and position strings.
         */
        public String gift_id = "";
        public String page = "";
        public String pos = "";
    }
    /**
     * The top-level fields describe the room once, while per-gift data goes in infos, which starts
     * as null.
     */
    public String live_id = "";
    public String live_uid = "";
    public String token = "";
    public String action = "";
//    infos	List<Info>	图标信息
    public List<Info> infos = null;
}
