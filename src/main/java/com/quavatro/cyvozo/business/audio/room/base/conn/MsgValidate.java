/*
 * Checks whether a room message belongs to the current room by its liveid.
 */
package com.quavatro.cyvozo.business.audio.room.base.conn;

import android.text.TextUtils;

import org.json.JSONObject;

public class MsgValidate {

    private static final String LIVE_ID_FULL_STATION_RADIO = "0";

    private MsgValidate() {
    }

    /**
     * Accepts a liveid equal to curLiveId or "0". A message without liveid reads as "0" and so
     * passes, while null data fails.
     */
    public static boolean isLiveIdValid(JSONObject data, String curLiveId) {
        if (data == null) {
            return false;
        }
        final String msgLiveId = getLiveId(data);
        return TextUtils.equals(msgLiveId, curLiveId)
                || TextUtils.equals(msgLiveId, LIVE_ID_FULL_STATION_RADIO);
    }

    public static String getLiveId(JSONObject data) {
        return data.optString("liveid", LIVE_ID_FULL_STATION_RADIO);
    }

}
