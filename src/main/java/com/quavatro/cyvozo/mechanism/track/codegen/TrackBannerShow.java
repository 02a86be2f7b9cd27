/*
 * Event class for banner_show, an Action that is not real-time, with the same six fields as the
 * banner click event.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "banner_show",
        md_etype = LogType.Action)
public class TrackBannerShow implements ProguardKeep {

    /**
     * Strings start empty and pos at 1, so a field the caller never sets still has a non-null
     * value.
     */
    public String banner_id = "";
    public String live_id = "";
    public String tag_id = "";
    public String tag_name = "";
    public int pos = 1;
    public String tab_type = "";

    @Override
    public String toString() {
        // Fields appear in declaration order with strings in single quotes, e.g. pos=3 prints as
        // ", pos=3" between tag_name and tab_type.
        return "TrackBannerShow{" +
                "banner_id='" + banner_id + '\'' +
                ", live_id='" + live_id + '\'' +
                ", tag_id='" + tag_id + '\'' +
                ", tag_name='" + tag_name + '\'' +
                ", pos=" + pos +
                ", tab_type='" + tab_type + '\'' +
                '}';
    }
}
