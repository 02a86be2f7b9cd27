/*
 * Payload for the non-real-time Action event notes_show, which reports several notes at once as a
 * list of Info entries with the same four values as a single note click.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

import java.util.List;

/**
 * 注释曝光
 */
@Track(isRealTime = false, md_eid = "notes_show", md_etype = LogType.Action)
public class TrackNotesShow implements ProguardKeep {
    /**
     * Null until a list is assigned.
     */
    public List<Info> infos = null;

    public static class Info implements ProguardKeep {
        public String live_id = "";
        public String tag_id = "";
        public String tag_name = "";
        public String page_type = "";

        /**
         * Arguments are stored in field order, so swapping tagId and tagName would put the name
         * into tag_id.
         */
        public Info(String liveId, String tagId, String tagName, String pageType) {
            live_id = liveId;
            tag_id = tagId;
            tag_name = tagName;
            page_type = pageType;
        }
    }
}
