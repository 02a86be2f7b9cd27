/*
 * Holds make_stage, source and song_id text for the feed_music_finish Click record, tagged without
 * path info and not real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_music_finish", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackFeedMusicFinish implements ProguardKeep {
    public String make_stage = "";
    public String source = "";
    public String song_id = "";
}
