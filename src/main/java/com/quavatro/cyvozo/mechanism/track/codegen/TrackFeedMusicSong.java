/*
 * Holds the same three fields as TrackFeedMusicFinish plus act, under the feed_music_song Click
 * event id, without path info and not real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_music_song", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackFeedMusicSong implements ProguardKeep {
    public String make_stage = "";
    public String source = "";
    public String song_id = "";
    public String act = "";
}
