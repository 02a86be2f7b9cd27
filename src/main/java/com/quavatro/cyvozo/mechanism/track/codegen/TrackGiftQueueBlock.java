package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * gift_queue_block: gifts waiting in the host's queues, reported by ContinueGiftPresenter's timer.
 */
@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "gift_queue_block",
        md_etype = LogType.Batch)
public class TrackGiftQueueBlock implements ProguardKeep {
    public String live_id = "";
    public String live_uid = "";
    /**
     * Gifts in the normal and high queues together.
     */
    public String count = "";
}
