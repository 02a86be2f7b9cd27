/*
 * Decides whether a JSON message belongs to a given room by its "liveid" field. A message with no
 * liveid, or with liveid "0", counts as belonging to every room.
 */
package com.pelvonia.amino.connection.room;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import org.json.JSONObject;

class MsgValidate {
    private static final String DEFAULT_LIVE_ID = "0";

    private MsgValidate() {
    }

    // 判断消息是否属于这个房间
    static boolean isLiveIdMatch(JSONObject jsonObject, @NonNull String liveId) {
        if (jsonObject == null) {
            return false;
        }

        String otherLiveId = getLiveId(jsonObject);
        // For example, for room "123" a liveid of "123" or "0" matches and "456" does not; a null
        // message never matches.
        return TextUtils.equals(otherLiveId, liveId) || TextUtils.equals(otherLiveId, DEFAULT_LIVE_ID);
    }

    // 不对外提供
    static String getLiveId(@NonNull JSONObject jsonObject) {
        return jsonObject.optString("liveid", DEFAULT_LIVE_ID);
    }

}
