/*
 * Push-receipt tracking record with the same six values as the push-click record, all private and
 * set only by the single constructor; no method in the class reads or changes them afterwards.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "star_push_received", md_etype = LogType.Action, isCarryPathInfo = false, isRealTime = false)
public class TrackDataPushReceived implements ProguardKeep {

    private String uid;
    private String push_id;
    private String type;
    private String push_channel;
    private String push_token;
    private int inke_push;

    public TrackDataPushReceived(String uid, String push_id, String type, String push_channel, String push_token, int inke_push) {
        this.uid = uid;
        this.push_id = push_id;
        this.type = type;
        this.push_channel = push_channel;
        this.push_token = push_token;
        this.inke_push = inke_push;
    }
}
