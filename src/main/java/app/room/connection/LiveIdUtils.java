/*
 * Reads a room message's liveid and decides whether the message belongs to a given room. A liveid
 * of "0" counts as addressed to every room.
 */
package app.room.connection;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class LiveIdUtils {

    /**
     * 获取消息体中 liveid
     */
    public static String getLiveId(@NonNull JSONObject data) {
        // A missing liveid reads as "0", so isSameLive accepts such messages for any room.
        return data.optString("liveid", "0");
    }

    /**
     * 判断消息是否 是当前房间的 liveid
     *
     * @param data 消息内容
     */
    public static boolean isSameLive(JSONObject data, @NonNull String liveId) {
        if (data == null) {
            return false;
        }


        // liveid 未 0 表示是所有的房间消息
        String msgLiveId = getLiveId(data);
        return TextUtils.equals(msgLiveId, liveId)
                || TextUtils.equals(msgLiveId, "0");
    }
}
