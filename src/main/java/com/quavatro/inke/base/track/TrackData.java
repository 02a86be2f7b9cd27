package com.quavatro.inke.base.track;

import com.google.gson.annotations.SerializedName;

/**
 * One event as uploaded: the event object (info) with the fields the factory fills in. Instances
 * are pooled by TrackDataPool.
 */
public class TrackData {
    @SerializedName("md_eid")
    public String eventId;
    @SerializedName("md_etype")
    public String type;
    @SerializedName("md_einfo")
    public Object info;
    @SerializedName("md_session")
    public String session;
    @SerializedName("md_when")
    public String when;
    @SerializedName("md_mod")
    public String mod;
    @SerializedName("md_logid")
    public String logId;
    @SerializedName("md_path")
    public String path;
    @SerializedName("md_uid")
    public String userId;
    @SerializedName("md_seq")
    public String seq;
    @SerializedName("md_chk")
    public String chk;

    /**
     * Clears every field, so a pooled instance carries nothing of its last use.
     */
    public void recycle() {
        eventId = null;
        type = null;
        info = null;
        session = null;
        when = null;
        mod = null;
        logId = null;
        path = null;
        userId = null;
        seq = null;
        chk = null;
    }
}
