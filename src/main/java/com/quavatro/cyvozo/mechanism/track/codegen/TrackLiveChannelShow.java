/*
 * Describes the live_channel_show action event: string fields for the room, the host and
 * channel_key, plus infos, a list of Info entries for the cards that were shown.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.util.List;

/**
 * live_channel_show
 * <p>
 * 直播间 推荐频道广播卡(曝光)
 */
@Track(md_eid = "live_channel_show", md_etype = LogType.Action, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveChannelShow implements ProguardKeep {

    /**
     * 直播间id
     */
    public String live_id = "";

    /**
     * 主播id
     */
    public String live_uid = "";


    /**
     * 频道令牌 pk频道返回
     */
    public String channel_key = "";

    /**
     * Info is the entry type for infos; unlike the string fields, infos starts as null rather than
     * as an empty list, so code that reads it must check for null before iterating.
     */
    public static class Info implements ProguardKeep {

        /**
         * 广播列表id
         */
        public String rec_live_uid = "";

        /**
         * 广播卡位置 从0递增
         */
        public String pos = "";

    }

    /**
     * 记录广播卡位置及id
     */
    public List<Info> infos = null;


}
