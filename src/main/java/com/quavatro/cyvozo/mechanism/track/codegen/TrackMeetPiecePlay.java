/*
 * Describes the meet_piece_play event, a non-real-time Click log carrying piece_id and segment_id
 * strings that both start empty rather than null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "meet_piece_play", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackMeetPiecePlay implements ProguardKeep {
    public String piece_id = "";
    public String segment_id = "";
}
