/*
 * Holds one report, sent back to the server, on whether a gift was displayed. The constructor
 * stores the ids and type as given, but wraps resId and action each into a one-element JSONArray
 * through getIntToArray.
 */
package com.cyvozo.gift.fullscreen.event;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 告诉后台礼物是否显示成功
 */
public class SpineGiftErrorPushEvent {
    public int giftId;
    public JSONArray resId;
    public int receiverId;
    public int creatorId;
    public int type;
    public JSONArray actions;
    public int senderId;

    public SpineGiftErrorPushEvent(int giftID, int resId, int receiverId, int creatorId, int type, int action, int senderId) {
        this.giftId = giftID;
        this.resId = getIntToArray(resId);
        this.receiverId = receiverId;
        this.creatorId = creatorId;
        this.type = type;
        this.actions = getIntToArray(action);
        this.senderId = senderId;
    }

    /**
     * Putting at index 0 of a new empty array yields a single-element array, so 7 becomes [7]; if
     * put throws, the trace is printed and the empty array is returned.
     */
    public static JSONArray getIntToArray(int receiverId) {
        JSONArray jsonReceiver = new JSONArray();
        try {
            jsonReceiver.put(0, receiverId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonReceiver;
    }
}
