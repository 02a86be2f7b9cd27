/*
 * Payload for the hall_follow_change Action event, which batches many rooms into one event as a
 * list of room id and anchor id pairs.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.util.List;

/**
 * 备注：关注页面主播关闭、进入房间
 */
@Track(md_eid = "hall_follow_change", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Action)
public class TrackHallFollowChange implements ProguardKeep {
    /**
     * Starts null rather than an empty list, so a caller must assign a list before adding entries.
     */
    public List<Info> infos = null;

    /**
     * One entry per room; both ids default to empty strings.
     */
    public static class Info implements ProguardKeep {
        /**
         * 备注：房间ID
         */
        public String live_id = "";
        /**
         * 备注：主播ID
         */
        public String live_uid = "";
    }
}
