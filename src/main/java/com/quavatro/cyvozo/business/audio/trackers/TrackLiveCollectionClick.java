/*
 * Click event live_collection_click filled by LiveTrackers.sendFavoriteTrack: enter is the source,
 * state is "1" or "2", and live_id is the room.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_collection_click", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackLiveCollectionClick implements ProguardKeep {

    public String enter = "";
    public String state = "";
    public String live_id = "";
}
