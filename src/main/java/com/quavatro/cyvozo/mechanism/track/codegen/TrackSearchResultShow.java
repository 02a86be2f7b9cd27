/*
 * Declares the payload of the search_result_show action event, which reports the uids of all shown
 * results in one list.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.util.List;

/**
 * 描述:    搜索结果曝光
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "search_result_show", md_etype = LogType.Action)
public class TrackSearchResultShow implements ProguardKeep {

    /**
     * Starts as null rather than an empty list, so the caller must assign a list.
     */
    public List<Info> infos = null;

    /**
     * One shown result.
     */
    public static class Info implements ProguardKeep {
        public String obj_uid = "";
    }
}
