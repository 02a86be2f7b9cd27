/*
 * Builds link-mic request JSON and sends it on the room connection through one shared instance.
 * Each method puts the base object from RoomCtrl.getBaseJson, with its command name, under "b",
 * adds its own fields and passes the result to RoomConnectionManager.send with MessageCmd.COMMON.
 * A JSONException is only printed, and the object filled up to that point is still sent.
 */
package com.quavatro.cyvozo.business.audio.club.conn;

import android.text.TextUtils;

import com.pelvonia.amino.connection.message.MessageCmd;
import com.quavatro.cyvozo.business.audio.room.base.conn.RoomConnectionManager;
import com.quavatro.cyvozo.business.audio.room.base.conn.RoomCtrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * Title: 语音派对房间--连麦消息发送实现
 *
 * @see IAudioLinkMicMessageSender
 */
public class AudioSioLinkMicMessageSender implements IAudioLinkMicMessageSender {
    private static final String TAG = AudioSioLinkMicMessageSender.class.getSimpleName();

    public static final int LINK_MUTE = 1;   // 后台约定 1是静音
    public static final int LINK_NO_MUTE = 0; // 后台约定  0是非静音

    /**
     * Created eagerly when the class loads; ins() always returns this one instance.
     */
    private static final AudioSioLinkMicMessageSender INSTANCE = new AudioSioLinkMicMessageSender();

    public static AudioSioLinkMicMessageSender ins() {
        return INSTANCE;
    }

    /**
     * 上麦申请
     */
    @Override
    public void sendLinkApply(String siteId, String title, String liveId, long upVersion, String friendRandId) {
        JSONObject jObject = new JSONObject();
        try {
            // The apply request goes out as c.ala with the caller's upVersion as "version";
            // friend_rand_id is left out entirely when it is empty or null.
            JSONObject jsonBase = RoomCtrl.getBaseJson("", "c.ala");
            jObject.put("b", jsonBase);
            jObject.put("url", siteId);
            jObject.put("tp", title);
            jObject.put("liveid", liveId);
            jObject.put("version", upVersion);
            if (!TextUtils.isEmpty(friendRandId)) {
                jObject.put("friend_rand_id", friendRandId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RoomConnectionManager.send(MessageCmd.COMMON, jObject);
    }

    /**
     * 发送保活消息
     */
    @Override
    public void sendLinkKeepAlive(String liveId, int mLinkSlt) {
        JSONObject jObject = new JSONObject();
        try {
            // Keep-alive is sent as c.lka, the same command name that
            // AudioClubMessageObserver.onMessage reports through onKeepAliveEvent.
            jObject.put("b", RoomCtrl.getBaseJson("", "c.lka"));
            jObject.put("slot", mLinkSlt);
            jObject.put("liveid", liveId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RoomConnectionManager.send(MessageCmd.COMMON, jObject);
    }

    /**
     * 清空连麦排热度榜
     */
    @Override
    public void sendLinkRankClearLive(int uid, String liveid, int[] to) {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("b", RoomCtrl.getBaseJson("", "c.cls"));
            jObject.put("userid", uid);
            jObject.put("liveid", liveid);
            JSONArray a = new JSONArray();
            // to must be non-null, because iterating a null array throws a NullPointerException
            // that the JSONException catch does not handle. An empty array sends "to" as [].
            for (int i : to) {
                a.put(i);
            }
            jObject.put("to", a);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RoomConnectionManager.send(MessageCmd.COMMON, jObject);
    }
}
