/*
 * Event class for gift_board_show, typed Visit and not real-time, carrying String location and
 * board_type, both null unless set.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "gift_board_show",
        md_etype = LogType.Visit)
public class TrackGiftBoardShow implements ProguardKeep {

    public String location;
    public String board_type;

}
