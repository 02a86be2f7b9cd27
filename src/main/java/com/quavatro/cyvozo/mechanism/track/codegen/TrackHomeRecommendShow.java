package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

import java.util.List;

/**
 * Action event home_recommend_show, not flagged for real-time sending.
 */
@Track(
        isRealTime = false,
        md_eid = "home_recommend_show",
        md_etype = LogType.Action)
public class TrackHomeRecommendShow implements ProguardKeep {

    /**
     * Starts null; fill with one Info per shown live room before logging.
     */
    public List<Info> infos = null;

    public static class Info implements ProguardKeep {
        public String live_id = "";
        public String live_uid = "";
        public String pos = "";
        public String start = "";
        public String end = "";
        public String stime = "";
        public String etime = "";
        public String room_title = "";
        public String tagid = "";
        public String tag_name = "";
    }

}
