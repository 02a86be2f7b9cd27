/*
 * Holds the "thread_img_full_screen" Action event, the same event id as TrackThreadImgFullScreen.
 * Its fields are typed and uninitialised, so strings start null and numbers start at 0.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "thread_img_full_screen", md_etype = LogType.Action, isCarryPathInfo = true, isRealTime = true)
public class TrackThreadDetailPicClick implements ProguardKeep {
    public String event_key;

    public String token;

    /**
     * Typed as long, while the other thread classes hold ids as strings.
     */
    public long thread_id;

    public int thread_type;

    public long thread_uid;

    public int img_pos;

    public int total_img_count;

}
