/*
 * Visit event for the recommendation slots shown in a room: a room id plus one Info entry for each
 * position shown.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

import java.util.List;

/**
 * 直播间内星标推荐位曝光历史
 * 
 */
@Track(md_eid = "live_laborrecommend_show", md_etype = LogType.Visit, isRealTime = false)
public class TrackLiveRecommendShow implements ProguardKeep {
    public String live_id;
    public List<Info> infos;

    /**
     * Has only the implicit no-argument constructor, so callers create it and then set tid.
     */
    public static class Info implements ProguardKeep {
        /**
         * Defaults to 0 when unset.
         */
        public int tid;// 位置序号

    }


}
