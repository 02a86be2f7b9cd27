/*
 * Event class for banner_click, a Click that is not real-time, holding banner, live, tag and tab
 * identifiers plus a position.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "banner_click",
        md_etype = LogType.Click)
public class TrackBannerClick implements ProguardKeep {

    /**
     * String fields default to empty and pos to 1, so unset values read as '' and 1 rather than
     * null and 0.
     */
    public String banner_id = "";
    public String live_id = "";
    public String tag_id = "";
    public String tag_name = "";
    public int pos = 1;
    public String tab_type = "";

    @Override
    public String toString() {
        // Prints all six fields in declaration order with strings quoted, e.g.
        // TrackBannerClick{banner_id='', live_id='', tag_id='', tag_name='', pos=1, tab_type=''}
        // for a fresh instance.
        return "TrackBannerClick{" +
                "banner_id='" + banner_id + '\'' +
                ", live_id='" + live_id + '\'' +
                ", tag_id='" + tag_id + '\'' +
                ", tag_name='" + tag_name + '\'' +
                ", pos=" + pos +
                ", tab_type='" + tab_type + '\'' +
                '}';
    }
}
