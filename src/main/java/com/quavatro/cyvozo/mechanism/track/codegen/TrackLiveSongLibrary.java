/*
 * Payload of the live_song_library Click event, not real-time and without path info; song id,
 * click type and uid default to empty strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

//直播间曲库点击
@Track(md_eid = "live_song_library", md_etype = LogType.Click,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveSongLibrary implements ProguardKeep {

    public String song_id = "";
    public String click_type = "";
    public String uid = "";
}
