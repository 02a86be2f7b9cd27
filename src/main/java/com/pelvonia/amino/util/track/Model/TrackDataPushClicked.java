/*
 * Push-click tracking record filled only through its constructors; uid, push_id and type are
 * public, while push_channel, push_token and inke_push stay private.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "star_push_clicked", md_etype = LogType.Action, isCarryPathInfo = false, isRealTime = false)
public class TrackDataPushClicked implements ProguardKeep {

    public String uid;
    public String push_id;
    public String type;
    private String push_channel;
    private String push_token;
    private int inke_push;

    public TrackDataPushClicked(String uid, String push_id, String type, String push_channel, String push_token, int inke_push) {
        this.uid = uid;
        this.push_id = push_id;
        this.type = type;
        this.push_channel = push_channel;
        this.push_token = push_token;
        this.inke_push = inke_push;
    }

    /**
     * This shorter form leaves push_channel and push_token null and inke_push at 0.
     */
    public TrackDataPushClicked(String uid, String push_id, String type) {
        this.uid = uid;
        this.push_id = push_id;
        this.type = type;
    }
}
