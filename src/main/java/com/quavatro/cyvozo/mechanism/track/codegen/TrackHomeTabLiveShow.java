/*
 * Visit event for premium live rooms shown under a home tab. One record holds the tab key and a
 * list of Info entries, one for each room shown.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

import java.util.List;

/**
 * 主页面tab下的精品直播直播间的曝光 (落地页曝光)
 */
@Track(md_eid = "home_tab_live_show", md_etype = LogType.Visit, isRealTime = false)
public class TrackHomeTabLiveShow implements ProguardKeep {
    public String tab_key = "";// 哪个tab下的曝光
    /**
     * Starts null, so the caller must build and assign the list before sending.
     */
    public List<Info> infos = null;// 曝光的数组

    public static class Info implements ProguardKeep {
        public String live_id;// 直播间的id
        public String tab_id = "";// tab的id

        /**
         * This is the only constructor, so each entry needs both ids; a null tabId replaces the
         * empty default.
         */
        public Info(String liveId, String tabId) {
            this.live_id = liveId;
            this.tab_id = tabId;
        }
    }
}
