/*
 * Feed-click tracking record holding thread identifiers, position and type as strings, with public
 * fields and pass-through getters and setters that do no checks.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Unlike the play and thread-detail records, this event sets isCarryPathInfo and isRealTime to
 * false.
 */
@Track(md_eid = "star_feed_click", md_etype = LogType.Action, isCarryPathInfo = false, isRealTime = false)
public class TrackDataFeedClicked implements ProguardKeep {
    public String tab_key;

    public String thread_id;
    public String thread_uid;
    public String token;
    public String pos;
    public String thread_type;

    public String getTab_key() {
        return tab_key;
    }

    /**
     * Stores the value as given, null included; there is no activity-name mapping as in the play
     * records, so whatever string arrives is what gets stored.
     */
    public void setTab_key(String tab_key) {
        this.tab_key = tab_key;
    }

    public String getThread_id() {
        return thread_id;
    }

    public void setThread_id(String thread_id) {
        this.thread_id = thread_id;
    }

    public String getThread_uid() {
        return thread_uid;
    }

    public void setThread_uid(String thread_uid) {
        this.thread_uid = thread_uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getThread_type() {
        return thread_type;
    }

    public void setThread_type(String thread_type) {
        this.thread_type = thread_type;
    }
}
