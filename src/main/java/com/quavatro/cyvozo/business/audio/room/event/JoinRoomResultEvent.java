/*
 * Pairs a join success flag with its JSON payload, both stored as given without checks.
 */
package com.quavatro.cyvozo.business.audio.room.event;

import org.json.JSONObject;

public class JoinRoomResultEvent {
    public boolean isSuccess;
    public JSONObject json;

    public JoinRoomResultEvent(boolean isSuccess, JSONObject json) {
        this.isSuccess = isSuccess;
        this.json = json;
    }
}
