/*
 * Full-screen image scroll record carrying thread ids, type, the current image position and the
 * total image count; it differs from the thread_img_show record only in its event id.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "thread_img_full_screen_scroll", md_etype = LogType.Action, isCarryPathInfo = true, isRealTime = true)
public class TrackScrollFullScreenPic implements ProguardKeep {
    public long thread_id;
    public long thread_uid;
    public String token;
    public String event_key;
    public int thread_type;
    public int img_pos;
    public int total_img_count;
}
